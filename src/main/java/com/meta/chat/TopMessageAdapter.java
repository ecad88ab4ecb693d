/*
 * Extends ChatRoomTopAdapter's pages by colouring each sender's name through HallActivity and
 * sending part taps to it for the profile.
 */
package com.meta.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.ViewIds;
import com.meta.chat.adapter.ChatRoomTopAdapter;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.MeetUser;

import java.util.List;

/**
 * The hall's top-message pages: names coloured by HallActivity.getSexColor; a part tap opens the
 * part's user.
 */
public class TopMessageAdapter extends ChatRoomTopAdapter {
	private final HallActivity activity;

	public TopMessageAdapter(Context context, HallActivity activity, List items) {
		super(context, items);
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base adapter creates and attaches the page first. The colour then comes from the
		// message at the same position in items, so both must index alike.
		View page = (View) super.instantiateItem(container, position);
		((TextView) page.findViewById(ViewIds.taName)).setTextColor(activity.getSexColor((ChatMessage) items.get(position)));
		return page;
	}

	@Override
	public void onPartClick(View v, MeetUser data) {
		activity.openUserProfileFromData(data);
	}
}
