package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

/**
 * On the resend button of a letter that failed: hands the letter to the adapter's onResend.
 */
class ResendClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final ChatMessage message;

	ResendClickListener(ChatListAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.onResend(message);
	}
}
