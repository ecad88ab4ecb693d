/*
 * Draws a centred row of 8dp round dots, one per page, grey except for the selected one in pink.
 */
package com.meta.chat.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of round dots, one per page, with the current page's dot highlighted. */
public class DotView extends LinearLayout {
	private int selection;

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setCount(int n) {
		removeAllViews();
		int size = Math.round(8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < n; i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			View dot = new View(getContext());
			dot.setBackground(shape);
			LayoutParams params = new LayoutParams(size, size);
			// A margin of half the size (4dp) on each side spaces neighbouring dots 8dp apart.
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			addView(dot, params);
		}
		// Rebuilding loses the colours, so the stored selection is applied again; an index outside
		// the new count leaves every dot grey.
		setSelection(selection);
	}

	public void setSelection(int index) {
		selection = index;
		for (int i = 0; i < getChildCount(); i++) {
			// Each child's background is the GradientDrawable that setCount gave it.
			GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
			shape.setColor(i == index ? 0xFFFF6699 : 0xFFCCCCCC);
		}
	}
}
