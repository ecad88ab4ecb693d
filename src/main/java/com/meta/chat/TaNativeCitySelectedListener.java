package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's native city spinner: keeps the city, or its province for 不限.
 */
class TaNativeCitySelectedListener extends FormSelectedListener {

	TaNativeCitySelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.taNativeProvId = areaOf(parent, position, activity.taNativeProvSpinner);
	}
}
