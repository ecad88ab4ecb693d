package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * The height spinner of the profile form (150以下, 150 … 190, 190以上): keeps the pending height.
 * Height h sits at position h - 149, so the labels stand for 149 and 191.
 */
public class HeightSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MyProfileEditTczaActivity activity;

	public HeightSelectedListener(MyProfileEditTczaActivity activity, List heights) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingHeight = position + 149;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
