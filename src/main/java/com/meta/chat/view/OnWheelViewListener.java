package com.meta.chat.view;

/**
 * Told which row a WheelView stopped on: selectedIndex counts the blank offset rows above the
 * items, so the item is items[selectedIndex - offset].
 */
public interface OnWheelViewListener {
	void onSelected(int selectedIndex, String item);
}
