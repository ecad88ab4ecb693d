/*
 * Opens TaProfileActivity for a meet's poster when the avatar is tapped, passing the poster's name
 * and username as extras.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.TaProfileActivity;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.MeetItem;

class ProfileClickListener implements View.OnClickListener {
	
	final MeetAdapter adapter;
	private final MeetItem meet;
	ProfileClickListener(MeetAdapter adapter, MeetItem meet) {
		this.adapter=adapter;
		this.meet = meet;
	}

	public void onClick(View v) {
		UserSession session=new UserSession(adapter.context);
		String user=meet.getUser().getString("username");			
		// A tap on the current user's own meet does nothing, because the session username equals
		// the poster's.
		if(!session.getUsername().equals(user)){
			Intent intent = new Intent(adapter.context , TaProfileActivity.class);
			intent.putExtra("name", meet.getUser().getString("name"));
			intent.putExtra("user", user);
			adapter.context.startActivity(intent);					
		}
	}
}
