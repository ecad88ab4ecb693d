package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

/**
 * On one answer button of a QA letter: the button's tag is the answer's index, and the answer goes
 * to the adapter's onQaReply.
 */
class QaReplyClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final ChatMessage message;
	private final String[] replies;

	QaReplyClickListener(ChatListAdapter adapter, ChatMessage message, String[] replies, ChatBubbleHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.replies = replies;
	}

	@Override
	public void onClick(View v) {
		adapter.onQaReply(message, replies[(Integer) v.getTag()]);
	}
}
