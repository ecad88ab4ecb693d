package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The partner's residence city spinner: keeps the chosen city's id as the condition's residence
 * (taProvinceId); for 不限 the chosen province's id (-1 when that is 不限 too).
 */
public class TaRegionCitySelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public TaRegionCitySelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Area city = (Area) parent.getItemAtPosition(position);
		activity.taProvinceId = city.getId() != -1 ? city.getId() : ((Area) activity.taRegionProvSpinner.getSelectedItem()).getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
