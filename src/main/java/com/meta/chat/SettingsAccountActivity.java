/*
 * Account setup form: checkInput validates a phone-number username and a password entered twice,
 * saveAccount sends them as a "setAcc" request, and onResponse reads the server's reply code. On
 * success the stored user is updated, the "account_changed" broadcast is sent and the screen
 * closes. The loading view shown in saveAccount is hidden in onResponse.
 */
package com.meta.chat;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.base.app.Ids;
import com.base.app.Layouts;
import com.meta.chat.model.UserInfo;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.data.UserSession;

public class SettingsAccountActivity extends BaseActivity implements OnClickListener,ResponseListener{
	
	EditText usernameInput;
	EditText passwordInput;
	EditText passwordConfirmInput;
	
	Button okButton;
	
	String pendingUsername = "";
	String pendingPassword = "";

	@Override
	protected boolean onBack() {
		return false;
	}

	@Override
	protected void initViews() {
		setTitleText("账号设置");
		
		usernameInput = (EditText) findViewById(Ids.username);
		passwordInput = (EditText) findViewById(Ids.password);
		passwordConfirmInput = (EditText) findViewById(Ids.password2);
		okButton = (Button) findViewById(Ids.ok);
		
		// Caps both password fields at 12 characters, the upper bound of the length checkInput
		// requires.
		InputFilter[] filters = {new InputFilter.LengthFilter(12)};
		passwordInput.setFilters(filters);
		passwordConfirmInput.setFilters(filters);
		
		okButton.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView(Layouts.activity_settings_account);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onResponse(int code, Object result, String tag) {
		
		switch(code){
		case 1:
			try{
				
				// The reply is a numeric string: 1 is success, 2 means the username is taken, and
				// any other number only hides the loading view. A reply that is not a numeric
				// string lands in the catch and shows the failure toast.
				if(Integer.valueOf((String)result) == 1){
					Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
					UserSession store = new UserSession(this);
					
					UserInfo user = store.getCurrentUser();
					// A user without an account has 2 added to prostate before the user is saved,
					// so a state of 1 becomes 3.
					if(!user.hasAccount())
						user.setProperty("prostate",user.getProState()+2);
					store.saveUser(user);
					// Sent after saveUser, so the stored user is already updated when it goes out.
					sendBroadcast(new Intent("com.meta.chat.action.account_changed"));
					finish();
					
				}else if(Integer.valueOf((String)result) == 2){
					Toast.makeText(this, "用户名已存在", Toast.LENGTH_SHORT).show();
				}
				
			}catch(Exception e){
				Toast.makeText(this, "设置失败，请重试！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		hideLoading();
	}
	
	private void saveAccount(String username,String password){
		
		showLoading();
		ApiRequest request = new ApiRequest(this, this, "setAcc");
		request.addParam("username", username);
		request.addParam("password", password);	
		ApiClient.getInstance().send(request);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == Ids.ok){			
			
			// The keyboard is hidden and the request sent only when every check passes.
			if(checkInput()){
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordConfirmInput.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
				saveAccount(usernameInput.getText().toString(), passwordInput.getText().toString());				
			}
		}
	}
	
	private boolean checkInput(){
		// Checks run in order, and the first failure shows its toast and returns false. The
		// username must be 11 characters starting with "1"; empty input, other lengths and other
		// first characters all fail with the same toast.
		boolean isOK = false;
		
		String username = usernameInput.getText().toString();
		if(!TextUtils.isEmpty(username)){
			if(username.length() == 11){
				String val = username.substring(0, 1);
				if(!val.equals("1")){
					Toast.makeText(this, "账号必须为正确手机号码", Toast.LENGTH_SHORT).show();
					return isOK;
				}
			}else{
				Toast.makeText(this, "账号必须为正确手机号码", Toast.LENGTH_SHORT).show();
				return isOK;
			}
		}else{
			Toast.makeText(this, "账号必须为正确手机号码", Toast.LENGTH_SHORT).show();
			return isOK;
		}
		
		String password = passwordInput.getText().toString();
		if(TextUtils.isEmpty(password)){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return isOK;
		}
		
		// Together with the 12-character filter, this keeps passwords at 5 to 12 characters.
		if(password.length()<5){
			Toast.makeText(this, "密码为5-12位数字", Toast.LENGTH_SHORT).show();
			return isOK;
		}
		
		String password2 = passwordConfirmInput.getText().toString();
		// An empty or different confirmation fails, e.g. "12345" against "12346".
		if(TextUtils.isEmpty(password2) || !password2.equals(password)){
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			return isOK;
		}
		
		isOK = true;
		
		return isOK;
	}

}
