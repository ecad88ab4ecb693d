package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The car spinner of the profile form (无, 有): keeps the position, 0 or 1, as the pending car.
 */
public class CarSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public CarSelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingCar = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
