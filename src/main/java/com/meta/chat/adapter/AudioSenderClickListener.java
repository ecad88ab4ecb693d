package com.meta.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.meta.chat.model.ChatMessage;

/**
 * On a sent voice letter: as on a received one, with the sender side's loading text.
 */
class AudioSenderClickListener extends AudioReceiverClickListener {

	AudioSenderClickListener(ChatListAdapter adapter, AnimationDrawable animation, ChatMessage message,
			ChatBubbleHolder holder, String key) {
		super(adapter, animation, message, holder, key);
	}

	@Override
	TextView loadingText() {
		return holder.sendAudioLoading;
	}
}
