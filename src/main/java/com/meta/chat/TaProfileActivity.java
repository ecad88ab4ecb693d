/*
 * Shows another user's profile. initViews reads the target's username and name from the extras,
 * and initData requests that user's fields in a fixed format. onResponse then fills the title,
 * info text, profile text and head from the reply. Until a successful reply arrives userInfo stays
 * null, so the buttons fall back to the extras.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.chat.data.ImageLoader;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.tcza.app.R;

/**
 * Another user's profile (extras "user", "name"): loaded with getUserInfo; greet, write a letter
 * or report the user.
 */
public class TaProfileActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	/**
	 * This is the username from the extras. It is sent to getUserInfo and is also the fallback id
	 * for greeting, letters and reports.
	 */
	String user;
	String name;
	/**
	 * This is null until a successful reply, and onClick checks it before use.
	 */
	UserInfo userInfo;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_ta_profile);
	}

	@Override
	protected void initViews() {
		user = getIntent().getStringExtra("user");
		name = getIntent().getStringExtra("name");
		setTitleText(name);
		findViewById(R.id.btn_greet).setOnClickListener(this);
		findViewById(R.id.btn_letter).setOnClickListener(this);
		findViewById(R.id.btn_report).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showLoading();
		ApiRequest request = new ApiRequest(this, this, "getUserInfo");
		request.addParam("username", user);
		// The format lists the fields the server should fill in; birthday is asked for as
		// yyyy-MM-dd.
		request.addParam("format", "{'userid':'{userid}','username':'{username}','name':'{name}','sex':'{sex}',"
				+ "'birthday':'{birthday t=yyyy-MM-dd}','height':'{height}','region':'{region}','incom':'{incom}',"
				+ "'isvip':'{isvip}','prostate':'{prostate}','profile':'{profile}'}");
		ApiClient.getInstance().send(request);
	}

	@Override
	public void onResponse(int code, Object result, String tag) {
		hideLoading();
		if (code != 1) {
			showError(code);
			return;
		}
		// This is reached only on code 1. On any failure userInfo stays null and the buttons keep
		// using the extras.
		userInfo = new UserInfo(result.toString());
		setTitleText(userInfo.getNickname());
		((TextView) findViewById(R.id.ta_info)).setText(userInfo.getNickname() + (userInfo.isVip() ? " VIP" : "")
				+ "\n" + userInfo.getAge() + "岁  " + userInfo.getHeight() + "cm\n" + userInfo.getArea() + "  "
				+ userInfo.getIncome());
		((TextView) findViewById(R.id.ta_profile_text)).setText(userInfo.getProfile());
		ImageLoader.getInstance(this).display((ImageView) findViewById(R.id.head), userInfo.getAvatarUrl(), 6);
	}

	@Override
	public void onClick(View v) {
		String userId = userInfo == null ? user : userInfo.getUserId();
		if (v.getId() == R.id.btn_greet) {
			// The pronoun is 她 when the current user's sex value is 384 and 他 otherwise. The
			// greeting is sent as a message and the toast follows at once, without waiting for a
			// reply.
			String pron = new UserSession(this).getCurrentUser().getSex() == 384 ? "她" : "他";
			getMessageManager().sendMessage(userId, name, "觉得" + pron + "很赞，给" + pron + "打了招呼", null);
			showToast("打招呼成功");
		} else if (v.getId() == R.id.btn_letter) {
			startActivity(new Intent(this, ChatActivity.class).putExtra("user", userId).putExtra("name", name));
		} else if (v.getId() == R.id.btn_report) {
			// Reports go by username, unlike greet and letter, which switch to the user id once
			// loaded.
			startActivity(new Intent(this, ReportActivity.class).putExtra("user",
					userInfo == null ? user : userInfo.getUsername()));
		}
	}
}
