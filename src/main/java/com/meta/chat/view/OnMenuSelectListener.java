package com.meta.chat.view;

/** Told which row of a FilterMenu was tapped. */
public interface OnMenuSelectListener {
	void onMenuSelected(int position);
}
