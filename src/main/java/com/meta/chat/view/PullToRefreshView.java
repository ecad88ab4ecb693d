package com.meta.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one list (its child in the layout) with a header and a footer. Pulling the list down at its
 * top, or up at its bottom, by more than 60dp and letting go starts a refresh: the listener is
 * called once and the header or footer shows that it is working until the matching
 * on...RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;
	private static final int PULL_DISTANCE_DP = 60;

	private TextView headerView;
	private TextView footerView;
	private View contentView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private String lastUpdated;
	private boolean headerRefreshing;
	private boolean footerRefreshing;
	private int pull = PULL_NONE;
	private float downY;
	private int touchSlop;
	private int pullDistance;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		pullDistance = Math.round(PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);

		headerView = createEdgeText();
		footerView = createEdgeText();
		showHeader("下拉刷新");
		headerView.setVisibility(GONE);
		footerView.setText("上拉加载更多");
		footerView.setVisibility(GONE);
	}

	private TextView createEdgeText() {
		TextView text = new TextView(getContext());
		int pad = Math.round(10 * getResources().getDisplayMetrics().density);
		text.setPadding(0, pad, 0, pad);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xFF666666);
		return text;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
			// A list filling the whole height would push the footer out of sight.
			LayoutParams params = (LayoutParams) contentView.getLayoutParams();
			if (params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				params.height = 0;
				params.weight = 1;
				contentView.setLayoutParams(params);
			}
		}
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.footerListener = listener;
	}

	/** The time of the last refresh, shown under the header's text. */
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
		showHeader(headerRefreshing ? "正在刷新..." : "下拉刷新");
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
		showHeader("下拉刷新");
		headerView.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		footerView.setText("上拉加载更多");
		footerView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			pull = PULL_NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (pull == PULL_NONE) {
				pull = decide(y - downY, touchSlop);
			}
			if (pull != PULL_NONE) {
				drag(y);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
			// A release without any move seen here still counts when it went far enough.
			if (pull == PULL_NONE) {
				pull = decide(y - downY, pullDistance);
			}
			if (pull != PULL_NONE) {
				release(y);
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			cancel();
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			pull = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pull == PULL_NONE) {
				pull = decide(y - downY, touchSlop);
			}
			if (pull != PULL_NONE) {
				drag(y);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pull == PULL_NONE) {
				pull = decide(y - downY, pullDistance);
			}
			release(y);
			return true;
		case MotionEvent.ACTION_CANCEL:
			cancel();
			return true;
		default:
			return true;
		}
	}

	/** Which pull a move of dy (down positive) past min starts, if the list allows one. */
	private int decide(float dy, int min) {
		if (dy > min && headerListener != null && !headerRefreshing && isAtTop()) {
			return PULL_HEADER;
		}
		if (dy < -min && footerListener != null && !footerRefreshing && isAtBottom()) {
			return PULL_FOOTER;
		}
		return PULL_NONE;
	}

	private void drag(float y) {
		int distance = Math.round(Math.abs(y - downY));
		if (pull == PULL_HEADER) {
			showHeader(distance > pullDistance ? "松开刷新" : "下拉刷新");
			headerView.setVisibility(VISIBLE);
		} else if (pull == PULL_FOOTER) {
			footerView.setText("上拉加载更多");
			footerView.setVisibility(VISIBLE);
		}
	}

	private void release(float y) {
		boolean far = Math.abs(y - downY) > pullDistance;
		int released = pull;
		pull = PULL_NONE;
		if (released == PULL_HEADER) {
			if (far) {
				headerRefreshing = true;
				showHeader("正在刷新...");
				headerView.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else {
				onHeaderRefreshComplete();
			}
		} else if (released == PULL_FOOTER) {
			if (far) {
				footerRefreshing = true;
				footerView.setText("正在加载...");
				footerView.setVisibility(VISIBLE);
				footerListener.onFooterRefresh(this);
			} else {
				onFooterRefreshComplete();
			}
		}
	}

	private void cancel() {
		if (pull == PULL_HEADER && !headerRefreshing) {
			onHeaderRefreshComplete();
		} else if (pull == PULL_FOOTER && !footerRefreshing) {
			onFooterRefreshComplete();
		}
		pull = PULL_NONE;
	}

	private void showHeader(String state) {
		if (TextUtils.isEmpty(lastUpdated)) {
			headerView.setText(state);
		} else {
			headerView.setText(state + "\n最后更新：" + lastUpdated);
		}
	}

	/** True when the list shows its first row from the top (or has nothing laid out yet). */
	private boolean isAtTop() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			if (list.getCount() == 0 || list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return contentView == null || !contentView.canScrollVertically(-1);
	}

	/** True when the list shows its last row to the bottom (or has nothing laid out yet). */
	private boolean isAtBottom() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			int count = list.getCount();
			int children = list.getChildCount();
			if (count == 0 || children == 0) {
				return true;
			}
			return list.getLastVisiblePosition() == count - 1
					&& list.getChildAt(children - 1).getBottom()
							<= list.getHeight() - list.getPaddingBottom();
		}
		return contentView == null || !contentView.canScrollVertically(1);
	}
}
