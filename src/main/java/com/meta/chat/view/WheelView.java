package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows, with offset blank rows above and below the items so the first
 * and last items can reach the middle. When a scroll stops it snaps to the nearest row, which
 * becomes the selection and is reported. The selection is kept as state, so it holds before the
 * wheel is laid out.
 */
public class WheelView extends ScrollView {
	private static final int COLOR_SELECTED = 0xFF0288CE;
	private static final int COLOR_NORMAL = 0xFFBBBBBB;
	private static final int ROW_HEIGHT_DP = 40;
	private static final int STOP_CHECK_DELAY = 50;

	private LinearLayout rows;
	private final List<String> items = new ArrayList<String>();
	private int offset = 1;
	/** The selected row among all rows, blank ones included: index in items + offset. */
	private int selectedIndex = 1;
	private int rowHeight;
	private boolean userScrolling;
	private int lastScrollY;
	private OnWheelViewListener listener;

	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, STOP_CHECK_DELAY);
				return;
			}
			userScrolling = false;
			if (items.isEmpty()) {
				return;
			}
			int position = rowHeight > 0 ? Math.round((float) y / rowHeight) : 0;
			position = Math.max(0, Math.min(items.size() - 1, position));
			select(position);
			smoothScrollTo(0, position * rowHeight);
		}
	};

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setVerticalScrollBarEnabled(false);
		rowHeight = Math.round(ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
		rows = new LinearLayout(getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** How many blank rows sit above and below the items; call before setItems. */
	public void setOffset(int offset) {
		this.offset = Math.max(0, offset);
		buildRows(0);
	}

	/** The rows to choose from; the first is selected. */
	public void setItems(List<String> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		buildRows(0);
	}

	/** Selects items[position], scrolls to it and reports it to the listener. */
	public void setSeletion(int position) {
		if (items.isEmpty()) {
			return;
		}
		position = Math.max(0, Math.min(items.size() - 1, position));
		removeCallbacks(stopCheck);
		userScrolling = false;
		select(position);
		scrollTo(0, position * rowHeight);
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	/** The selected item, "" when there are no items. */
	public String getSeletedItem() {
		int position = selectedIndex - offset;
		return position >= 0 && position < items.size() ? items.get(position) : "";
	}

	/** The selected item's index in items. */
	public int getSeletedIndex() {
		return selectedIndex - offset;
	}

	private void buildRows(int position) {
		rows.removeAllViews();
		for (int i = 0; i < offset; i++) {
			addRow("");
		}
		for (String item : items) {
			addRow(item);
		}
		for (int i = 0; i < offset; i++) {
			addRow("");
		}
		selectedIndex = position + offset;
		highlight(selectedIndex);
		requestLayout();
	}

	private void addRow(String text) {
		TextView row = new TextView(getContext());
		row.setText(text);
		row.setTextSize(20);
		row.setSingleLine(true);
		row.setGravity(Gravity.CENTER);
		row.setTextColor(COLOR_NORMAL);
		rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
	}

	/** Makes items[position] the selection and reports it. */
	private void select(int position) {
		selectedIndex = position + offset;
		highlight(selectedIndex);
		if (listener != null) {
			listener.onSelected(selectedIndex, items.get(position));
		}
	}

	private void highlight(int rowIndex) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			((TextView) rows.getChildAt(i)).setTextColor(i == rowIndex ? COLOR_SELECTED : COLOR_NORMAL);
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
		if (!userScrolling) {
			scrollTo(0, (selectedIndex - offset) * rowHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (userScrolling && rowHeight > 0) {
			highlight(Math.round((float) t / rowHeight) + offset);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			userScrolling = true;
			removeCallbacks(stopCheck);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastScrollY = getScrollY();
			removeCallbacks(stopCheck);
			postDelayed(stopCheck, STOP_CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}
}
