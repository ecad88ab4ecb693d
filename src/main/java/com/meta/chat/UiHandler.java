package com.meta.chat;

import android.os.Handler;
import android.os.Looper;

/**
 * The hall's handler on the main thread. Nothing sends to it yet.
 */
public class UiHandler extends Handler {

	public UiHandler(HallActivity activity) {
		super(Looper.getMainLooper());
	}
}
