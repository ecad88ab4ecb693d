package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

/**
 * On a pay letter: opens the pay screen the application gave for it.
 */
class PayClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final Intent intent;

	PayClickListener(ChatListAdapter adapter, Intent intent) {
		this.adapter = adapter;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(intent);
	}
}
