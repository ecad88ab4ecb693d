package com.meta.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the hall's list closes the face panel; the list still gets the touch.
 */
public class ChatListTouchListener implements View.OnTouchListener {
	private final HallActivity activity;

	public ChatListTouchListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.sendView.hideFaceView();
		return false;
	}
}
