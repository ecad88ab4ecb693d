package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The housing spinner of the profile form (无, 有): keeps the position, 0 or 1.
 */
class HousingSelectedListener extends FormSelectedListener {

	HousingSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingHousing = position;
	}
}
