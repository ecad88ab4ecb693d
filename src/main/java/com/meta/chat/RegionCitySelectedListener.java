package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The residence city spinner of the profile form: keeps the chosen city's id as the pending
 * residence.
 */
public class RegionCitySelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public RegionCitySelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingRegion = ((Area) parent.getItemAtPosition(position)).getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
