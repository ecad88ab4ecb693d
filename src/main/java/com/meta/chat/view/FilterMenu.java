package com.meta.chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down menu with one text row per item; a tap closes it and reports the row.
 */
public class FilterMenu extends PopupWindow {
	private final Context context;
	private final LinearLayout list;
	private OnMenuSelectListener listener;

	public FilterMenu(Context context) {
		super(context);
		this.context = context;
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xFFFFFFFF);
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	public void setItems(String[] items) {
		list.removeAllViews();
		float density = context.getResources().getDisplayMetrics().density;
		int padH = Math.round(24 * density);
		int padV = Math.round(12 * density);
		for (int i = 0; i < items.length; i++) {
			TextView row = new TextView(context);
			row.setText(items[i]);
			row.setTextSize(16);
			row.setTextColor(0xFF333333);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padH, padV, padH, padV);
			final int position = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onMenuSelected(position);
					}
				}
			});
			list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setOnMenuSelectListener(OnMenuSelectListener listener) {
		this.listener = listener;
	}

	/** Shows the menu below the anchor. */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
