/*
 * Dialog callback used by MeetAdapter.hasAvatar. It opens the application's MyProfileActivity
 * class, or, when appType is "6", its MainActivity class with tag "Me".
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;

class ProfileRedirectCallback implements Handler.Callback {
    final MeetAdapter adapter;

	ProfileRedirectCallback(MeetAdapter adapter) {
		this.adapter=adapter;
	}

	public boolean handleMessage(Message msg) {
		 Intent intent =new Intent();
		 intent.setClass(adapter.context, MsApplication.getInstance().getActivityClass("MyProfileActivity"));
    	// The second setClass replaces the first target, so appType "6" never reaches
    	// MyProfileActivity.
    	if(AppConfig.appType.equals("6")){
    		intent.setClass(adapter.context, MsApplication.getInstance().getActivityClass("MainActivity"));
    		intent.putExtra("tag", "Me");
    	}
		 adapter.context.startActivity(intent);
		// Returns false, so the message is not reported as handled.
		return false;
	}

}
