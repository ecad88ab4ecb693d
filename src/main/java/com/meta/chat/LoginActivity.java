/*
 * The button sends a "login" request with the two fields as typed, and onResponse handles the
 * reply. On success it stores the user in UserSession, announces the new uid by broadcast and
 * starts the next screen in a fresh task.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.tcza.app.R;

/**
 * Logs in with an account name and password; then goes on as registration does.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	EditText usernameInput;
	EditText passwordInput;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initViews() {
		setTitleText("登录");
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		showLoading();
		ApiRequest request = new ApiRequest(this, this, "login");
		request.addParam("username", usernameInput.getText().toString());
		request.addParam("password", passwordInput.getText().toString());
		ApiClient.getInstance().send(request);
	}

	@Override
	public void onResponse(int code, Object result, String tag) {
		hideLoading();
		if (code == 1) {
			// The result's text is parsed as the user; its id, the whole record and its age are
			// saved in that order.
			UserInfo user = new UserInfo(result.toString());
			UserSession session = new UserSession(this);
			session.saveUid(user.getUserId());
			session.saveUser(user);
			session.putInt("age", user.getAge());
			sendBroadcast(new Intent("com.meta.chat.action.uid_changed"));
			Intent intent = new Intent(this, MsApplication.getInstance().getMainActivity());
			// loginMode "1" sends the user to HelloLoginActivity instead of the main activity
			// MsApplication names.
			if (AppConfig.loginMode.equals("1")) {
				intent.setClass(this, HelloLoginActivity.class);
			}
			// Clearing the task drops this screen and those under it, so back from the next screen
			// does not return here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else if (code == 3) {
			showToast(result.toString());
		} else {
			showError(code);
		}
	}
}
