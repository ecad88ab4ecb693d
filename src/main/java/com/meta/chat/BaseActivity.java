package com.meta.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meta.chat.app.ChatManager;
import com.meta.chat.app.MsApplication;
import com.meta.chat.util.Logger;
import com.tcza.app.R;

/**
 * A screen: onCreate runs loadLayout, initViews and initData. Above its layout it shows the title
 * bar (back button, title, right buttons) unless isTitleBarShown is false, in which case the
 * layout may include the bar itself. The back key goes to onBack; false lets the screen close.
 */
public abstract class BaseActivity extends Activity {
	private ProgressDialog loading;

	protected abstract void loadLayout();

	protected abstract void initViews();

	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadLayout();
		View back = findViewById(R.id.top_left_button);
		if (back != null) {
			back.setVisibility(canGoBack() ? View.VISIBLE : View.GONE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		initViews();
		initData();
	}

	@Override
	public void setContentView(int layoutResID) {
		if (!isTitleBarShown()) {
			super.setContentView(layoutResID);
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.title_bar, root, true);
		View content = inflater.inflate(layoutResID, root, false);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
	}

	@Override
	public void onBackPressed() {
		if (!onBack()) {
			super.onBackPressed();
		}
	}

	/** The back key; true when the screen handled it. */
	protected boolean onBack() {
		return false;
	}

	/** Whether the title bar shows its back button. */
	protected boolean canGoBack() {
		return true;
	}

	protected boolean isTitleBarShown() {
		return true;
	}

	protected void setTitleText(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	protected void addRightButton(int drawable, View.OnClickListener listener) {
		ImageView button = new ImageView(this);
		button.setImageResource(drawable);
		button.setOnClickListener(listener);
		((ViewGroup) findViewById(R.id.top_right)).addView(button);
	}

	protected void setRightButton(String text, View.OnClickListener listener) {
		TextView button = (TextView) findViewById(R.id.top_right_button);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}

	protected void setRightButton(int stringId, View.OnClickListener listener) {
		setRightButton(getString(stringId), listener);
	}

	protected void showLoading() {
		if (loading == null) {
			loading = new ProgressDialog(this);
			loading.setMessage("加载中...");
		}
		if (!isFinishing()) {
			loading.show();
		}
	}

	protected void hideLoading() {
		if (loading != null) {
			loading.dismiss();
		}
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** Tells the user that a request failed: -1 no connection, else its code. */
	protected void showError(int code) {
		showToast(code == -1 ? "网络连接失败，请检查网络" : "请求失败(" + code + ")");
	}

	protected void trackEvent(String event) {
		Logger.d("event", event);
	}

	protected ChatManager getMessageManager() {
		return MsApplication.getInstance().getChatManager();
	}
}
