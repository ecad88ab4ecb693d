package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The native place city spinner of the profile form: keeps the chosen city's id as the pending
 * native place.
 */
public class NativeCitySelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public NativeCitySelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingNative = ((Area) parent.getItemAtPosition(position)).getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
