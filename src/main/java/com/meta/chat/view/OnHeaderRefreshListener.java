package com.meta.chat.view;

/**
 * Told when the user pulls a PullToRefreshView down from the top of its list and lets go.
 */
public interface OnHeaderRefreshListener {
	void onHeaderRefresh(PullToRefreshView view);
}
