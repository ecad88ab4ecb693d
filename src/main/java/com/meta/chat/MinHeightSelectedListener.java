package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * The partner's minimum height spinner (不限 first): keeps the position in heightFilter and raises a
 * maximum below it to it.
 */
public class MinHeightSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public MinHeightSelectedListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.heightFilter = position;
		int max = activity.hei2Spinner.getSelectedItemPosition();
		if (max > 0 && max < position) {
			activity.hei2Spinner.setSelection(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
