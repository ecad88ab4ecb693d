package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.app.MsApplication;
import com.meta.chat.model.ChatMessage;

/**
 * On the signed-in user's own head beside a sent letter: opens MyProfileActivity.
 */
class SelfAvatarClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	SelfAvatarClickListener(ChatListAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context,
				MsApplication.getInstance().getActivityClass("MyProfileActivity")));
	}
}
