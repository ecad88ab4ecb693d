package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's maximum age spinner (不限 first): a maximum below the chosen minimum (ageFilter) is
 * raised to it.
 */
public class MaxAgeSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public MaxAgeSelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position > 0 && position < activity.ageFilter) {
			parent.setSelection(activity.ageFilter);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
