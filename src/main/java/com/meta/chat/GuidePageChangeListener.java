/*
 * Forwards each newly selected page index unchanged to the hall's dotIndicator; scrolling and
 * scroll-state changes are ignored.
 */
package com.meta.chat;

import android.support.v4.view.ViewPager;

/**
 * Keeps the hall's dot row on the top-message page being shown.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private final HallActivity activity;

	public GuidePageChangeListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The page position is used as the dot index, so pages and dots must be in the same order.
		activity.dotIndicator.setSelection(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
