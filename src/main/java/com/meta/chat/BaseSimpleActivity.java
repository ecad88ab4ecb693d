package com.meta.chat;

import com.meta.chat.data.UserSession;

/**
 * A screen without the title bar.
 */
public abstract class BaseSimpleActivity extends BaseActivity {

	@Override
	protected boolean isTitleBarShown() {
		return false;
	}

	protected UserSession getUserSession() {
		return new UserSession(this);
	}
}
