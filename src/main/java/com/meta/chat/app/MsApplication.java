/*
 * Sets up the process-wide singleton on start: it creates the ChatManager and listens for a
 * private uid_changed broadcast, which triggers a getUserInfo request whose successful reply is
 * saved into UserSession. The remaining methods map the app's roles (main, VIP, pay, recharge) to
 * concrete screen classes, and several VIP-related roles all resolve to PayVipActivity.
 */
package com.meta.chat.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.chat.MainActivity;
import com.meta.chat.PayTypeTabActivity;
import com.meta.chat.PayVipActivity;
import com.meta.chat.ServerTypeActivity;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: names the screens, holds the ChatManager and the wall's users, and loads the
 * signed-in user's profile into the session whenever the uid changes.
 */
public class MsApplication extends Application {
	private static MsApplication instance;
	public List<UserInfo> userList = new ArrayList<UserInfo>();
	public int currentIndex;
	private ChatManager chatManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, so getInstance works for the ChatManager and the receiver
		// created next; before onCreate runs, getInstance returns null.
		instance = this;
		chatManager = new ChatManager(this);
		// RECEIVER_NOT_EXPORTED limits the uid_changed broadcast to senders inside this app.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadCurrentUser();
			}
		}, new IntentFilter("com.meta.chat.action.uid_changed"), Context.RECEIVER_NOT_EXPORTED);
	}

	public static MsApplication getInstance() {
		return instance;
	}

	private void loadCurrentUser() {
		ApiRequest request = new ApiRequest(this, new ResponseListener() {
			@Override
			public void onResponse(int code, Object result, String tag) {
				// Only code 1 counts as success; any other reply leaves the stored user unchanged.
				if (code == 1) {
					new UserSession(MsApplication.this).saveUser(new UserInfo(result.toString()));
				}
			}
		}, "getUserInfo");
		request.addParam("username", "");
		ApiClient.getInstance().send(request);
	}

	/** The screen class com.meta.chat.name. */
	public Class getActivityClass(String name) {
		try {
			// The name is appended to the package, so "MyProfileActivity" loads
			// com.meta.chat.MyProfileActivity; an unknown name becomes an
			// IllegalArgumentException.
			return Class.forName("com.meta.chat." + name);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public Class getMainActivity() {
		return MainActivity.class;
	}

	public String getDefaultTag() {
		return "WallTcza";
	}

	public Class getVipActivityClass() {
		return PayVipActivity.class;
	}

	public Class getVipActivity() {
		return getVipActivityClass();
	}

	public Class getVipServiceActivity() {
		return getVipActivityClass();
	}

	public Class getMsgServiceActivity() {
		return getVipActivityClass();
	}

	public Class getPayActivity() {
		return PayTypeTabActivity.class;
	}

	public Class getRechargeActivityClass() {
		return ServerTypeActivity.class;
	}

	/** Where a pay letter leads. */
	public Intent getPayIntent(Context context) {
		return new Intent(context, getVipActivityClass());
	}

	public ChatManager getChatManager() {
		return chatManager;
	}
}
