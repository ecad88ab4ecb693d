package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The partner's residence province spinner (不限 first): fills its city spinner, 不限 first.
 */
class TaRegionProvinceSelectedListener extends FormSelectedListener {

	TaRegionProvinceSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fillCities(activity.taRegionCitySpinner, (Area) parent.getItemAtPosition(position), activity.taProvinceId, true);
	}
}
