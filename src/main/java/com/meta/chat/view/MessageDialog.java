package com.meta.chat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A prompt with a title, a message and one button (a null listener just dismisses it). */
public class MessageDialog {
	private final AlertDialog.Builder builder;

	public MessageDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public MessageDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public MessageDialog setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public MessageDialog setButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public void show() {
		builder.show();
	}
}
