package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A ListView that knows whether it is scrolling; its rows are bound again when a scroll stops. */
public class ModifyListView extends ListView implements AbsListView.OnScrollListener {
	private boolean scrolling;

	public ModifyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public boolean isScrolling() {
		return scrolling;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		boolean stopped = scrolling && state == SCROLL_STATE_IDLE;
		scrolling = state != SCROLL_STATE_IDLE;
		if (stopped) {
			invalidateViews();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
