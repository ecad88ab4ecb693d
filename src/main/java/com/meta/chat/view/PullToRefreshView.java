/*
 * Wraps a single list and turns a vertical drag into a refresh, watching only the press and the
 * release of each touch. A release at least 60dp below the press starts a header refresh when the
 * list is at its top, and one 60dp above it starts a footer load when the list is at its bottom.
 * Each edge text stays shown, and blocks another refresh of that edge, until the caller calls the
 * matching complete method.
 */
package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Wraps one list: a release 60dp below (above) the press at its top (bottom) starts a refresh. */
public class PullToRefreshView extends LinearLayout {
	private final int pullDistance;
	private View list;
	private TextView header;
	private TextView footer;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private String lastUpdated;
	private float downY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = Math.round(60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The list must be the only inflated child; the header and footer are added around it
		// here.
		list = getChildAt(0);
		// A list filling the whole height would push the footer out of sight.
		LayoutParams params = (LayoutParams) list.getLayoutParams();
		params.height = 0;
		params.weight = 1;
		// The header goes in first and moves the list to index 1, so the footer added at index 2
		// lands below the list.
		header = addEdge(0);
		footer = addEdge(2);
		footer.setText("正在加载...");
	}

	private TextView addEdge(int index) {
		TextView edge = new TextView(getContext());
		int pad = Math.round(10 * getResources().getDisplayMetrics().density);
		edge.setPadding(0, pad, 0, pad);
		edge.setGravity(Gravity.CENTER);
		edge.setTextColor(0xFF666666);
		edge.setVisibility(GONE);
		addView(edge, index);
		return edge;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.footerListener = listener;
	}

	/** The time of the last refresh, shown in the header. */
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void onHeaderRefreshComplete() {
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footer.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - downY;
			// dy is in pixels, so at density 2 the pull must exceed 120px; canScrollVertically(-1)
			// being false means the list is at its top.
			if (dy > pullDistance && headerListener != null
					&& header.getVisibility() == GONE && !list.canScrollVertically(-1)) {
				String time = lastUpdated == null ? "" : "\n最后更新：" + lastUpdated;
				header.setText("正在刷新..." + time);
				header.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (dy < -pullDistance && footerListener != null
					&& footer.getVisibility() == GONE && !list.canScrollVertically(1)) {
				footer.setVisibility(VISIBLE);
				footerListener.onFooterRefresh(this);
			}
		}
		// Events are only watched, never consumed, so the list still scrolls normally.
		return super.dispatchTouchEvent(ev);
	}
}
