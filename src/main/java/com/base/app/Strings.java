package com.base.app;

import com.tcza.app.R;

/**
 * The texts the screens show.
 */
public class Strings {
	public static final int icon_acc = R.string.icon_acc;
	public static final int pay_vip_tips = R.string.pay_vip_tips;
}
