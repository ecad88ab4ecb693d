package com.meta.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.UserInfo;

/**
 * On a received voice letter: makes its animation the one that runs and plays (or stops) the voice,
 * showing the receiver side's loading text while it downloads.
 */
class AudioReceiverClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final AnimationDrawable animation;
	final ChatBubbleHolder holder;
	private final String key;

	AudioReceiverClickListener(ChatListAdapter adapter, AnimationDrawable animation, ChatMessage message,
			ChatBubbleHolder holder, String key) {
		this.adapter = adapter;
		this.animation = animation;
		this.holder = holder;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		adapter.voiceAnimation = animation;
		adapter.playVoice(UserInfo.getVoiceUrl(key), holder, loadingText(), key);
	}

	TextView loadingText() {
		return holder.recAudioLoading;
	}
}
