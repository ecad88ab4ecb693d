package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The car spinner of the profile form (无, 有): keeps the position, 0 or 1.
 */
class CarSelectedListener extends FormSelectedListener {

	CarSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingCar = position;
	}
}
