/*
 * Registration screen. The user taps male or female, then picks an age on a wheel dialog, and
 * registerUser sends sex and age in a "regist" request. On success, onResponse stores the new uid
 * and age, broadcasts the uid change, and opens the main screen, or the "HelloActivity" screen
 * when AppConfig.loginMode is "1". A login button opens LoginActivity instead, and the terms line
 * links to the privacy page.
 */
package com.meta.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.base.app.Ids;
import com.base.app.Layouts;
import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.meta.chat.view.WheelView;

import java.util.LinkedList;
import java.util.List;

public class RegistActivity extends BaseSimpleActivity implements
		View.OnClickListener ,ResponseListener {
	public final static String TAG = RegistActivity.class.getSimpleName();
	TextView maleButton;
	TextView femaleButton;
	TextView loginButton;
	CheckBox agreeCheckBox;
	TextView termsTextView;
	/**
	 * "384" after the male button, "385" after the female one; null until either is tapped.
	 */
	String sex;
	/**
	 * Starts at 0 and is sent and stored as it stands when registerUser runs.
	 */
	int age = 0;

	@Override
	public void onResponse(int code, Object response, String tag) {
		if (code == 1) {
			// The reply is parsed into UserInfo only to get the new uid. Age is saved both to the
			// session and as an extra for the next screen.
			UserInfo newUser = new UserInfo(response.toString());
			sendBroadcast(new Intent("com.meta.chat.action.uid_changed"));
			getUserSession().saveUid(newUser.getUserId());
			new UserSession(this).putInt("age", age);
			Intent intent=new Intent();
			intent.putExtra("age", age);
			intent.setClass(this, MsApplication.getInstance().getMainActivity());
			// This replaces the main-activity target set just above.
			if (AppConfig.loginMode.equals("1")) {
				intent.setClass(this, MsApplication.getInstance().getActivityClass("HelloActivity"));
			}
			startActivity(intent);
			finish();
		} else if (code == 3) {
			showToast("注册失败！");
		} else {
			showError(code);
		}
		hideLoading();
	}

	@Override
	protected boolean onBack() {
		return false;
	}

	@Override
	protected void initViews() {
		maleButton = (TextView) findViewById(Ids.button_male);
		femaleButton = (TextView) findViewById(Ids.button_female);
		loginButton = (TextView) findViewById(Ids.button_Login);

		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		agreeCheckBox = (CheckBox) findViewById(Ids.cbAgree);

		termsTextView = (TextView) findViewById(Ids.termsAndConditon);
		// The whole text becomes one link to AppConfig.privacyUrl; LinkMovementMethod is what lets
		// a tap on it open the link.
		SpannableString spans = new SpannableString("使用条款和隐私政策");
		spans.setSpan(new URLSpan(AppConfig.privacyUrl), 0, spans.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsTextView.setText(spans);
		termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void loadLayout() {
		setContentView(Layouts.activity_regist);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Ids.button_Login) {
			// Opened for a result with request code 200.
			startActivityForResult(new Intent(this, LoginActivity.class), 200);
		} else if (v.getId() == Ids.button_male
				|| v.getId() == Ids.button_female) {
			if (v.getId() == Ids.button_male) {
				// 男
				sex = "384";
			} else {
				// 女
				sex = "385";
			}
			View root = LayoutInflater.from(this).inflate(Layouts.wheel_view, null);
			final WheelView wv = (WheelView) root
					.findViewById(Ids.wheel_view_wv);
			wv.setOffset(2);

			// Holds 64 entries, from "16岁" up to "79岁". Position n holds age 16+n, so position 6
			// is "22岁".
			List items = new LinkedList<String>();
			for (int i = 16; i < 80; i++) {
				items.add(String.valueOf(i) + "岁");
			}
			wv.setItems(items);
			wv.setSeletion(6);
			wv.setOnWheelViewListener(new WheelSelectListener(this));
			AlertDialog.Builder ad = new AlertDialog.Builder(this);

			// 通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象
			final AlertDialog dialog = ad.show();
			// The content is swapped after show(), because showing builds the dialog's default
			// content, which would otherwise replace this layout.
			dialog.getWindow().setContentView(root);

			TextView textView = (TextView) root.findViewById(Ids.dialog_btn_ok);
			textView.setOnClickListener(new OkClickListener(this, dialog));
		}
	}


	/**
	 * Uses sex and age as they stand at call time; the reply arrives in onResponse.
	 */
	public void registerUser() {
		showLoading();
		ApiRequest request = new ApiRequest(this,this, "regist");
		request.addParam("sex", sex);
		request.addParam("age", age);
		ApiClient.getInstance().send(request);		
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The keyguard type is refused for an added window from 4.0 on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(2004);
		}
	}

}
