package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that knows whether it is scrolling, so rows can skip loading pictures meanwhile.
 * When the scroll stops its rows are bound again. A scroll listener set by the caller still gets
 * every call.
 */
public class ModifyListView extends ListView {
	private OnScrollListener callerListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public ModifyListView(Context context) {
		super(context);
		init();
	}

	public ModifyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				boolean stopped = scrollState != SCROLL_STATE_IDLE && state == SCROLL_STATE_IDLE;
				scrollState = state;
				if (callerListener != null) {
					callerListener.onScrollStateChanged(view, state);
				}
				if (stopped) {
					rebindRows();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (callerListener != null) {
					callerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/** True while the list's scroll state is not SCROLL_STATE_IDLE. */
	public boolean isScrolling() {
		return scrollState != OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		callerListener = l;
	}

	private void rebindRows() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
}
