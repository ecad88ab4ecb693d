package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.app.MsApplication;

/**
 * On a locked letter: opens the VIP screen, where the user can unlock it.
 */
class LockedTextClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	LockedTextClickListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context, MsApplication.getInstance().getVipActivityClass()));
	}
}
