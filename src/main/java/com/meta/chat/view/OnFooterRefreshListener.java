package com.meta.chat.view;

/** Told when the user pulls a PullToRefreshView up at the bottom of its list. */
public interface OnFooterRefreshListener {
	void onFooterRefresh(PullToRefreshView view);
}
