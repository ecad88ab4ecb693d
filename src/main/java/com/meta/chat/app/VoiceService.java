/*
 * Runs a MediaPlayer in a started service that is driven entirely by MSG codes in start intents,
 * and the notification's buttons send those same intents back to it. Every command, including an
 * unknown one, ends by reposting the notification, so its text follows whether a player exists.
 */
package com.meta.chat.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.meta.chat.util.Logger;

import java.io.IOException;

/**
 * Plays a book in the background. Extras: "url", "tit" (its title) and "MSG": 1 play a new book,
 * 2 stop, 3 play again. Its notification carries the stop and play buttons.
 */
public class VoiceService extends Service {
	private MediaPlayer player;
	private String url;
	private String title = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is treated as code 0, which changes nothing but the notification.
		int msg = intent == null ? 0 : intent.getIntExtra("MSG", 0);
		if (msg == 1) {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("tit");
			play();
		} else if (msg == 2) {
			stop();
		} else if (msg == 3 && url != null) {
			play();
		}
		showNotification();
		return START_NOT_STICKY;
	}

	private void play() {
		// Releasing any current player first keeps at most one playing.
		stop();
		player = new MediaPlayer();
		try {
			player.setDataSource(url);
			player.prepare();
			player.start();
		} catch (IOException e) {
			Logger.error("VoiceService", url + ": " + e);
			// On failure the half-built player is released, so the notification then shows 已停止.
			stop();
		}
	}

	private void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private PendingIntent command(int msg) {
		Intent intent = new Intent(this, VoiceService.class).putExtra("MSG", msg);
		// The msg doubles as the request code, so the stop and play PendingIntents stay distinct
		// instead of one overwriting the other's extras.
		return PendingIntent.getService(this, msg, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("voice", "听书", NotificationManager.IMPORTANCE_LOW));
		Notification notification = new Notification.Builder(this, "voice")
				.setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(title)
				.setContentText(player != null ? "正在播放" : "已停止")
				.addAction(new Notification.Action.Builder(null, "停止", command(2)).build())
				.addAction(new Notification.Action.Builder(null, "播放", command(3)).build()).build();
		manager.notify(1, notification);
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
}
