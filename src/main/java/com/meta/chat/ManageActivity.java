/*
 * Shows AppConfig's app type, channel id, login mode, server URL and privacy URL as lines of one
 * text view. initData finds config_text in the layout that loadLayout sets, so the layout must be
 * loaded first; the text is set only there and is not refreshed while the screen stays open.
 */
package com.meta.chat;

import android.widget.TextView;

import com.meta.chat.app.AppConfig;
import com.tcza.app.R;

/**
 * The hidden settings screen (feedback code AppConfig.manageCode): shows AppConfig's current values.
 */
public class ManageActivity extends BaseActivity {

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_manage);
	}

	@Override
	protected void initViews() {
		setTitleText("设置信息");
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.config_text)).setText("appType: " + AppConfig.appType + "\nchannelId: "
				+ AppConfig.channelId + "\nloginMode: " + AppConfig.loginMode + "\nserverUrl: " + AppConfig.serverUrl
				+ "\nprivacyUrl: " + AppConfig.privacyUrl);
	}
}
