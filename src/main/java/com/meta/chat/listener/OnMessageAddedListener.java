package com.meta.chat.listener;

import com.meta.chat.model.ChatMessage;

/**
 * Told of a hall post the signed-in user has just sent; isSelf is then true.
 */
public interface OnMessageAddedListener {
	void onNewMessage(ChatMessage message, boolean isSelf);
}
