package com.meta.chat.view;

import android.view.View;

import com.meta.chat.model.MeetUser;

/** Told when a part of a RichText is tapped; data is the part's JSON object. */
public interface PartClickListener {
	void onPartClick(View v, MeetUser data);
}
