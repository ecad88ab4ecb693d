package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The partner's native province spinner (不限 first): fills its city spinner, 不限 first.
 */
class TaNativeProvinceSelectedListener extends FormSelectedListener {

	TaNativeProvinceSelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fillCities(activity.taNativeCitySpinner, (Area) parent.getItemAtPosition(position), activity.taNativeProvId, true);
	}
}
