/*
 * Gives fragments the same three-step start as BaseActivity: createContentView builds and keeps
 * the view, initViews runs while onCreateView is still running, and initData waits for
 * onViewCreated, after that view has been returned. Loading and error display are passed on to the
 * host activity.
 */
package com.meta.chat;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen: createContentView makes its view, then initViews and initData run. Loading
 * and errors show through its BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
	protected Context context;
	private View contentView;

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

	protected abstract void initViews();

	protected abstract void initData();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = createContentView(inflater, container);
		initViews();
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	/**
	 * Only usable from initViews on, since contentView is null until createContentView returns.
	 */
	protected View findView(int id) {
		return contentView.findViewById(id);
	}

	/**
	 * The host must be a BaseActivity; any other host makes this cast throw.
	 */
	private BaseActivity activity() {
		return (BaseActivity) getActivity();
	}

	protected void showLoading() {
		activity().showLoading();
	}

	protected void hideLoading() {
		activity().hideLoading();
	}

	protected void showError(int code) {
		activity().showError(code);
	}
}
