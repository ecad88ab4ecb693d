package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.meta.chat.model.Area;
import com.tcza.app.R;

/**
 * The residence province spinner of the profile form: fills the residence city spinner with the
 * province's cities and selects the stored city (regionId) when it is one of them.
 */
public class RegionProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public RegionProvinceSelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Area province = (Area) parent.getItemAtPosition(position);
		activity.regionCitySpinner.setAdapter(new ArrayAdapter(activity, R.layout.dialog_list_item, activity.areaDao.getAreas(province.getId())));
		activity.setSpinnerSelection(activity.regionCitySpinner, activity.regionId);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
