package com.meta.chat;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tcza.app.R;

/**
 * A web page: the "url" extra in a WebView (links open in it too), under the "title" extra.
 */
public class WebActivity extends BaseActivity {
	WebView webView;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void initViews() {
		setTitleText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.web);
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
