package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/** A wheel of text rows, offset blank rows around them, snapping to a row when a scroll stops. */
public class WheelView extends ScrollView {
	private final LinearLayout rows;
	private final int rowHeight;
	private List<String> items;
	private int offset = 1;
	/** The selected item's index in items. */
	private int selected;
	private int lastScrollY;
	private OnWheelViewListener listener;

	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() != lastScrollY) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			setSeletion(Math.round((float) lastScrollY / rowHeight));
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		rowHeight = Math.round(40 * getResources().getDisplayMetrics().density);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	/** How many blank rows sit above and below the items; call before setItems. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/** The rows to choose from; the first is selected. */
	public void setItems(List<String> items) {
		this.items = items;
		rows.removeAllViews();
		for (int i = -offset; i < items.size() + offset; i++) {
			TextView row = new TextView(getContext());
			row.setText(i >= 0 && i < items.size() ? items.get(i) : "");
			row.setTextSize(20);
			row.setSingleLine(true);
			row.setGravity(Gravity.CENTER);
			rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
		}
		selected = 0;
		highlight();
	}

	/** Selects items[position] and scrolls to it; the listener hears of it on the next turn of the main loop. */
	public void setSeletion(final int position) {
		selected = position;
		highlight();
		smoothScrollTo(0, position * rowHeight);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onSelected(position + offset, items.get(position));
				}
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	private void highlight() {
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView row = (TextView) rows.getChildAt(i);
			row.setTextColor(i == selected + offset ? 0xFF0288CE : 0xFFBBBBBB);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = rowHeight * (offset * 2 + 1);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A scroll asked for before layout was cut to 0; put the selection back in the middle.
		scrollTo(0, selected * rowHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		removeCallbacks(stopCheck);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastScrollY = getScrollY();
			postDelayed(stopCheck, 50);
		}
		return super.onTouchEvent(ev);
	}
}
