package com.meta.chat.listener;

import com.meta.chat.model.ChatMessage;

/**
 * Told of each message the ChatManager stores; isSelf when the signed-in user wrote it.
 */
public interface OnMessageAddedListener {
	void onNewMessage(ChatMessage message, Boolean isSelf);
}
