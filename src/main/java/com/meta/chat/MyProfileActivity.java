/*
 * Builds my own page: when the data loads, the name and head come from the current session user.
 * One click listener routes five rows to their screens. Only the profile row is started for a
 * result, so only an edit there can change the shown name without reloading.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.chat.app.MsApplication;
import com.meta.chat.data.ImageLoader;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.tcza.app.R;

/**
 * My page: my name and head from the session, and rows opening the profile editor (its result 1
 * carries the new "name"), account settings, VIP, recharge and feedback.
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener {
	TextView nameText;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_my_profile);
	}

	@Override
	protected void initViews() {
		setTitleText("我");
		nameText = (TextView) findViewById(R.id.my_name);
		findViewById(R.id.row_profile).setOnClickListener(this);
		findViewById(R.id.row_account).setOnClickListener(this);
		findViewById(R.id.row_vip).setOnClickListener(this);
		findViewById(R.id.row_recharge).setOnClickListener(this);
		findViewById(R.id.row_feedback).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		UserInfo user = new UserSession(this).getCurrentUser();
		nameText.setText(user.getNickname());
		// The layout shows the head placeholder until the image has loaded.
		ImageLoader.getInstance(this).display((ImageView) findViewById(R.id.head), user.getAvatarUrl(), 6);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.row_profile) {
			// The request code is not checked on return, so any result code 1 is taken as a
			// renamed profile.
			startActivityForResult(new Intent(this, MyProfileEditTczaActivity.class), 1);
		} else if (v.getId() == R.id.row_account) {
			startActivity(new Intent(this, SettingsAccountActivity.class));
		} else if (v.getId() == R.id.row_vip) {
			// The VIP and recharge activity classes come from the application, so which screen
			// opens is decided there.
			startActivity(new Intent(this, MsApplication.getInstance().getVipActivityClass()));
		} else if (v.getId() == R.id.row_recharge) {
			startActivity(new Intent(this, MsApplication.getInstance().getRechargeActivityClass()));
		} else if (v.getId() == R.id.row_feedback) {
			startActivity(new Intent(this, FeedbackActivity.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 carries a name. Any other result, such as leaving the editor with
		// back, keeps the current text.
		if (resultCode == 1) {
			nameText.setText(data.getStringExtra("name"));
		}
	}
}
