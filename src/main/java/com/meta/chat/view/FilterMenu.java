/*
 * A popup that drops down below an anchor and lists text rows; each row knows its position, closes
 * the popup when tapped and then reports that position to the listener.
 */
package com.meta.chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A drop-down menu with one text row per item; a tap closes it and reports the row. */
public class FilterMenu extends PopupWindow {
	private final LinearLayout list;
	private OnMenuSelectListener listener;

	public FilterMenu(Context context) {
		super(context);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background set, lets a tap outside the
		// popup or the back key close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	public void setItems(String[] items) {
		// Rows are rebuilt on each call, so positions always match the current array.
		list.removeAllViews();
		int pad = Math.round(12 * list.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.length; i++) {
			TextView row = new TextView(list.getContext());
			row.setText(items[i]);
			row.setTextSize(16);
			row.setTextColor(0xFF333333);
			// Each row gets 12dp of vertical and 24dp of horizontal padding.
			row.setPadding(pad * 2, pad, pad * 2, pad);
			// A final copy of i, so each listener keeps its own row's index.
			final int position = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onMenuSelected(position);
				}
			});
			list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setOnMenuSelectListener(OnMenuSelectListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
