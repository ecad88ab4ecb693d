package com.base.app.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meta.chat.model.MeetUser;

/**
 * WeChat Pay. No WeChat SDK is to be had, so it cannot pay: -1 when the WeChat app is not
 * installed, else 0 (payment failed).
 */
public class WxApi {
	private final Context context;

	public WxApi(Context context) {
		this.context = context;
	}

	public int pay(MeetUser order) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
