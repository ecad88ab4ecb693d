package com.meta.chat.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meta.chat.model.SearchCondition;
import com.meta.chat.model.UserInfo;

/**
 * The signed-in user's state, kept in SharedPreferences: the uid, the user's JSON, the saved
 * search condition and small ints and strings.
 */
public class UserSession {
	private final Context context;
	private final SharedPreferences prefs;

	public UserSession(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	/** A new uid drops the previous user's data and message time. */
	public void saveUid(String uid) {
		SharedPreferences.Editor editor = prefs.edit();
		if (!uid.equals(getUserId())) {
			editor.remove("user").remove("msg_time");
		}
		editor.putString("uid", uid).apply();
	}

	public String getUserId() {
		return prefs.getString("uid", "");
	}

	public String getUsername() {
		return getCurrentUser().getUsername();
	}

	public UserInfo getCurrentUser() {
		return new UserInfo(prefs.getString("user", "{}"));
	}

	public void saveUser(UserInfo user) {
		prefs.edit().putString("user", user.toString()).apply();
	}

	public SearchCondition getSearchCondition() {
		return new SearchCondition(prefs);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	/** My head image once it has been loaded, else null. */
	public Drawable getHeadDrawable() {
		Bitmap head = ImageLoader.getInstance(context).getCached(UserInfo.getHeadUrl(getUserId()));
		return head == null ? null : new BitmapDrawable(context.getResources(), head);
	}
}
