package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's minimum age spinner (不限 first): keeps the position in ageFilter and raises a
 * maximum below it to it.
 */
public class MinAgeSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public MinAgeSelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.ageFilter = position;
		int max = activity.age2Spinner.getSelectedItemPosition();
		if (max > 0 && max < position) {
			activity.age2Spinner.setSelection(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
