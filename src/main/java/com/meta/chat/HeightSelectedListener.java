package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * The height spinner of the profile form: keeps the height, which sits at position h - 149.
 */
class HeightSelectedListener extends FormSelectedListener {

	HeightSelectedListener(MyProfileEditTczaActivity activity, List heights) {
		super(activity, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.pendingHeight = position + 149;
	}
}
