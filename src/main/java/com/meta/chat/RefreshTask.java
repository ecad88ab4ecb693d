package com.meta.chat;

import com.meta.chat.app.MsApplication;

/**
 * Polls the server for new messages (the ChatManager tells the hall) every 10 s while the hall is
 * resumed: HallActivity runs it in onResume and removes it in onPause and finish.
 */
public class RefreshTask implements Runnable {
	private final HallActivity activity;

	public RefreshTask(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MsApplication.getInstance().getChatManager().fetch();
		activity.mainHandler.postDelayed(this, 10000);
	}
}
