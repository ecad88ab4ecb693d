package com.meta.chat.listener;

import com.meta.chat.model.PushMessage;

/**
 * Told of each message fetched from the server.
 */
public interface OnPushMessageListener {
	void onPushMessage(PushMessage message);
}
