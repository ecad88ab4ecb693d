package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The residence province spinner of the profile form: fills the city spinner, selecting the stored city.
 */
class RegionProvinceSelectedListener extends FormSelectedListener {

	RegionProvinceSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fillCities(activity.regionCitySpinner, (Area) parent.getItemAtPosition(position), activity.regionId, false);
	}
}
