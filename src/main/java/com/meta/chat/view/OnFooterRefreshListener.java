package com.meta.chat.view;

/**
 * Told when the user pulls a PullToRefreshView up from the bottom of its list and lets go.
 */
public interface OnFooterRefreshListener {
	void onFooterRefresh(PullToRefreshView view);
}
