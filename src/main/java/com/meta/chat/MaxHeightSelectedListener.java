/*
 * Keeps the partner's maximum height position at or above the position that
 * MinHeightSelectedListener stores.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's maximum height spinner: not below the minimum.
 */
class MaxHeightSelectedListener extends FormSelectedListener {

	MaxHeightSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The reselection at heightFilter passes this check, so it stops there. For example, with
		// the minimum at 4, picking 2 snaps to 4.
		if (position > 0 && position < activity.heightFilter) {
			parent.setSelection(activity.heightFilter);
		}
	}
}
