package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's maximum height spinner (不限 first): a maximum below the chosen minimum
 * (heightFilter) is raised to it.
 */
public class MaxHeightSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public MaxHeightSelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position > 0 && position < activity.heightFilter) {
			parent.setSelection(activity.heightFilter);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
