package com.meta.chat;

import android.content.DialogInterface;

/**
 * OK of the payment result dialog: just closes it.
 */
public class DismissListener implements DialogInterface.OnClickListener {
	private final PayTypeTabActivity activity;

	public DismissListener(PayTypeTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
