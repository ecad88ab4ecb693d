package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's minimum age spinner: keeps its position.
 */
class MinAgeSelectedListener extends FormSelectedListener {

	MinAgeSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.ageFilter = position;
	}
}
