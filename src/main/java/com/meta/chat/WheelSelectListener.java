/*
 * Stores the age chosen on RegistActivity's wheel straight into the activity's age field.
 */
package com.meta.chat;

import com.meta.chat.util.ParseUtils;
import com.meta.chat.view.OnWheelViewListener;

/**
 * Keeps the age picked on the registration wheel ("NN岁").
 */
class WheelSelectListener implements OnWheelViewListener {
	private final RegistActivity activity;

	WheelSelectListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(int selectedIndex, String item) {
		// Strips 岁 so "25岁" becomes "25" before parsing; the current age is passed to ParseUtils
		// as the fallback value.
		activity.age = ParseUtils.parseInt(item.replace("岁", ""), activity.age);
	}
}
