package com.meta.chat.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of small round dots, one per page, with the current page's dot highlighted.
 */
public class DotView extends LinearLayout {
	private static final int COLOR_SELECTED = 0xFFFF6699;
	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private int selection;

	public DotView(Context context) {
		super(context);
		init();
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** Shows n dots; the current selection stays highlighted when it is still one of them. */
	public void setCount(int n) {
		removeAllViews();
		int size = dp(8);
		int margin = dp(4);
		for (int i = 0; i < n; i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setSize(size, size);
			dot.setBackground(shape);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			addView(dot, params);
		}
		if (selection >= n) {
			selection = 0;
		}
		paint();
	}

	/** Highlights the dot at index; the others turn grey. */
	public void setSelection(int index) {
		selection = index;
		paint();
	}

	private void paint() {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
			shape.setColor(i == selection ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
