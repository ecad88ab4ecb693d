package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

/**
 * A tap on a hall row's head: hands the row's message to the adapter's onAvatarClick.
 */
public class AvatarClickListener implements View.OnClickListener {
	private final ChatRoomAdapter adapter;
	private final ChatMessage message;

	public AvatarClickListener(ChatRoomAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.onAvatarClick(v, message);
	}
}
