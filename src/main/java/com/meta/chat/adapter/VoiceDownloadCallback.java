package com.meta.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.meta.chat.data.ImageDownloader;

/**
 * Gets a voice letter's download: ends the row's loading state and, when that voice is still the
 * one last tapped, plays the file with the adapter's player and animation. A failed download (no
 * path) only ends the loading state.
 */
class VoiceDownloadCallback implements ImageDownloader.Callback {
	final ChatListAdapter adapter;
	private final String playingKey;
	private final ChatBubbleHolder holder;
	private final TextView loading;

	VoiceDownloadCallback(ChatListAdapter adapter, String playingKey, ChatBubbleHolder holder, TextView loading) {
		this.adapter = adapter;
		this.playingKey = playingKey;
		this.holder = holder;
		this.loading = loading;
	}

	@Override
	public void onDownloaded(String url, String path) {
		holder.loading = false;
		loading.setVisibility(View.GONE);
		if (path != null && playingKey.equals(ChatListAdapter.playingKeyId)) {
			adapter.voicePlayer.play(path, adapter.voiceAnimation);
		}
	}
}
