package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * The blood type spinner of the profile form: keeps the entry's dictionary value.
 */
class BloodSelectedListener extends FormSelectedListener {

	BloodSelectedListener(MyProfileEditTczaActivity activity, List items) {
		super(activity, items);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingBlood = value(position);
	}
}
