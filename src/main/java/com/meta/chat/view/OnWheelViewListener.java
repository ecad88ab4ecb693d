package com.meta.chat.view;

/** Told the row a WheelView stopped on; selectedIndex counts the offset rows above the items. */
public interface OnWheelViewListener {
	void onSelected(int selectedIndex, String item);
}
