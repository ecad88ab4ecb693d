package com.meta.chat.view;

/** Told when the user pulls a PullToRefreshView down at the top of its list. */
public interface OnHeaderRefreshListener {
	void onHeaderRefresh(PullToRefreshView view);
}
