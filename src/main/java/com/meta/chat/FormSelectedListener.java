package com.meta.chat;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.meta.chat.model.Area;
import com.meta.chat.model.Interest;
import com.meta.chat.view.CustomSpinner;
import com.tcza.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner of the profile form: keeps what is picked in the activity.
 */
abstract class FormSelectedListener implements AdapterView.OnItemSelectedListener {
	final MyProfileEditTczaActivity activity;
	private final List items;

	FormSelectedListener(MyProfileEditTczaActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	/** The dictionary value of the entry at position. */
	int value(int position) {
		return ((Interest) items.get(position)).getValue();
	}

	/** Fills a city spinner with the province's cities (不限 first when anyCity) and selects cityId. */
	void fillCities(CustomSpinner spinner, Area province, int cityId, boolean anyCity) {
		List cities = province.getId() == -1 ? new ArrayList() : activity.areaDao.getAreas(province.getId());
		if (anyCity) {
			cities.add(0, Area.createDefault());
		}
		spinner.setAdapter(new ArrayAdapter(activity, R.layout.dialog_list_item, cities));
		activity.setSpinnerSelection(spinner, cityId);
	}

	/** The picked city's id, or for 不限 the id of the province picked in provinces. */
	int areaOf(AdapterView<?> parent, int position, CustomSpinner provinces) {
		int city = ((Area) parent.getItemAtPosition(position)).getId();
		return city != -1 ? city : ((Area) provinces.getSelectedItem()).getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
