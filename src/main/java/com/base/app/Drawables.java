package com.base.app;

import com.tcza.app.R;

/**
 * The images the screens show.
 */
public class Drawables {
	public static final int head = R.drawable.head;
	public static final int icon_cart = R.drawable.icon_cart;
}
