/*
 * Starts whatever activity class MsApplication names as the recharge screen, from the hall, so the
 * hall itself never names that class.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;

import com.meta.chat.app.MsApplication;

/**
 * The hall's cart button: opens the recharge screen.
 */
public class CartClickListener implements View.OnClickListener {
	private final HallActivity activity;

	public CartClickListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MsApplication.getInstance().getRechargeActivityClass()));
	}
}
