package com.meta.chat;

import android.app.AlertDialog;
import android.view.View;

/**
 * The age wheel's OK: closes the dialog and registers.
 */
class OkClickListener implements View.OnClickListener {
	private final RegistActivity activity;
	private final AlertDialog dialog;

	OkClickListener(RegistActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.registerUser();
	}
}
