/*
 * Adapts the hall's chat messages on top of ChatRoomAdapter. It colours each sender's name by sex
 * and passes head and part taps back to the owning HallActivity, which opens the profile.
 */
package com.meta.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.ViewIds;
import com.meta.chat.adapter.ChatRoomAdapter;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.MeetUser;

import java.util.List;

/**
 * The hall's message list: names coloured by HallActivity.getSexColor; a head tap opens the
 * sender's profile, a part tap the part's user.
 */
public class MessageListAdapter extends ChatRoomAdapter {
	private final HallActivity activity;

	public MessageListAdapter(Context context, HallActivity activity, List items) {
		super(context, items);
		this.activity = activity;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// The base adapter builds or recycles the row, and only the name colour is set afterwards.
		// Each recycled row therefore gets a colour for its own message rather than the old one.
		View view = super.getView(pos, convertView, parent);
		((TextView) view.findViewById(ViewIds.taName)).setTextColor(activity.getSexColor((ChatMessage) getItem(pos)));
		return view;
	}

	@Override
	public void onAvatarClick(View v, ChatMessage message) {
		activity.openUserProfile(v, message);
	}

	@Override
	public void onPartClick(View v, MeetUser data) {
		activity.openUserProfileFromData(data);
	}
}
