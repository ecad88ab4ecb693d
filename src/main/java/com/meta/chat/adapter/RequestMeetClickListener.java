/*
 * Forwards a request-button tap to the adapter's onRequestClick only when the meet's state is 0
 * and hasAvatar passes. Otherwise nothing happens, or hasAvatar's dialog is shown.
 */
package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.MeetItem;
import com.meta.chat.util.Logger;

class RequestMeetClickListener implements View.OnClickListener{
	
	final MeetAdapter adapter;
	private final MeetItem meet;
	RequestMeetClickListener(MeetAdapter adapter, MeetItem meet) {
		this.adapter=adapter;
		this.meet = meet;
	}

	public void onClick(View v) {
		if (meet.getInt("state") == 0) {
			if(adapter.hasAvatar()){
				Logger.d("meet.getInt(state)", String.valueOf(meet.getInt("state")));	
				adapter.onRequestClick(v,meet);
			}
		
		}
	}

}
