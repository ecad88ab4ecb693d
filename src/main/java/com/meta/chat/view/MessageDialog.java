package com.meta.chat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A prompt with a title, a message and one button.
 */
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

	/** The button; a null listener just dismisses the dialog. */
	public MessageDialog setButton(String text, DialogInterface.OnClickListener listener) {
		if (listener == null) {
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		builder.setPositiveButton(text, listener);
		return this;
	}

	public void show() {
		builder.show();
	}
}
