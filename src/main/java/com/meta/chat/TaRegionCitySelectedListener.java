package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's residence city spinner: keeps the city, or its province for 不限.
 */
class TaRegionCitySelectedListener extends FormSelectedListener {

	TaRegionCitySelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.taProvinceId = areaOf(parent, position, activity.taRegionProvSpinner);
	}
}
