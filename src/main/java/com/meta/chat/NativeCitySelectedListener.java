package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Area;

/**
 * The native city spinner of the profile form: keeps the city's id.
 */
class NativeCitySelectedListener extends FormSelectedListener {

	NativeCitySelectedListener(MyProfileEditTczaActivity activity) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingNative = ((Area) parent.getItemAtPosition(position)).getId();
	}
}
