package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.Interest;

import java.util.List;

/**
 * The living together before marriage spinner of the profile form: keeps the chosen entry's
 * dictionary value as the pending living together before marriage.
 */
public class LiveSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;
	private final List items;

	public LiveSelectedListener(MyProfileEditTczaActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingLive = ((Interest) items.get(position)).getValue();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
