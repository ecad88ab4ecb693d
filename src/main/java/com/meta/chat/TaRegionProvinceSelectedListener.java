package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.meta.chat.model.Area;
import com.tcza.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner's residence province spinner (不限 first): fills the partner's residence city spinner
 * with 不限 and the province's cities (only 不限 for no province) and selects the condition's city
 * (taProvinceId) when it is one of them.
 */
public class TaRegionProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public TaRegionProvinceSelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Area province = (Area) parent.getItemAtPosition(position);
		List cities = province.getId() == -1 ? new ArrayList() : activity.areaDao.getAreas(province.getId());
		cities.add(0, Area.createDefault());
		activity.taRegionCitySpinner.setAdapter(new ArrayAdapter(activity, R.layout.dialog_list_item, cities));
		activity.setSpinnerSelection(activity.taRegionCitySpinner, activity.taProvinceId);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
