package com.meta.chat.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice file at a time while its animation runs.
 */
public class VoicePlayer {
	private AnimationDrawable animation;
	private MediaPlayer player;

	public VoicePlayer(AnimationDrawable animation) {
		this.animation = animation;
	}

	/** Plays the file at path; shown runs until it ends or stop() is called. */
	public void play(String path, AnimationDrawable shown) {
		stop();
		if (shown != null) {
			animation = shown;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (IOException e) {
			Logger.error("VoicePlayer", path + ": " + e);
			player.release();
			player = null;
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		player.start();
		if (animation != null) {
			animation.start();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		if (animation != null) {
			animation.stop();
			animation.selectDrawable(0);
		}
	}
}
