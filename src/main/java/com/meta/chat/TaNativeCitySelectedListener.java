package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The partner's native place city spinner: keeps the chosen city's id as the condition's native
 * place (taNativeProvId); for 不限 the chosen province's id (-1 when that is 不限 too).
 */
public class TaNativeCitySelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public TaNativeCitySelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Area city = (Area) parent.getItemAtPosition(position);
		activity.taNativeProvId = city.getId() != -1 ? city.getId() : ((Area) activity.taNativeProvSpinner.getSelectedItem()).getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
