package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The residence city spinner of the profile form: keeps the city's id.
 */
class RegionCitySelectedListener extends FormSelectedListener {

	RegionCitySelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingRegion = ((Area) parent.getItemAtPosition(position)).getId();
	}
}
