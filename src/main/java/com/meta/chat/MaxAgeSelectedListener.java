/*
 * Keeps the partner's maximum age spinner from going below the minimum age spinner's position.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's maximum age spinner: not below the minimum.
 */
class MaxAgeSelectedListener extends FormSelectedListener {

	MaxAgeSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is left alone. For example, with the minimum at 5, picking 3 resets to 5.
		if (position > 0 && position < activity.ageFilter) {
			parent.setSelection(activity.ageFilter);
		}
	}
}
