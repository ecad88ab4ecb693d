package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The housing spinner of the profile form (无, 有): keeps the position, 0 or 1, as the pending
 * housing.
 */
public class HousingSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public HousingSelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingHousing = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
