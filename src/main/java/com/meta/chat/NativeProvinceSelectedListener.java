package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The native province spinner of the profile form: fills the city spinner, selecting the stored city.
 */
class NativeProvinceSelectedListener extends FormSelectedListener {

	NativeProvinceSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fillCities(activity.nativeCitySpinner, (Area) parent.getItemAtPosition(position), activity.nativeId, false);
	}
}
