package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.MyProfileEditTczaActivity;

/**
 * On the tip under a sent letter: opens the profile editor, which the tip asks the user to fill.
 */
class HtmlTextClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	HtmlTextClickListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context, MyProfileEditTczaActivity.class));
	}
}
