package com.meta.chat;

import android.content.DialogInterface;

/**
 * OK of the "submitted" dialog: closes it and the recharge screen.
 */
public class ConfirmListener implements DialogInterface.OnClickListener {
	private final PayTypeTabActivity activity;

	public ConfirmListener(PayTypeTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
