/*
 * Records the minimum height spinner's position for the maximum height check.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's minimum height spinner: keeps its position.
 */
class MinHeightSelectedListener extends FormSelectedListener {

	MinHeightSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Stores the raw position, not a height, because MaxHeightSelectedListener compares
		// positions against it.
		activity.heightFilter = position;
	}
}
