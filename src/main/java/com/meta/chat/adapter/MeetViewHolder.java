/*
 * Caches one meet row's views so MeetAdapter looks them up only when the row is first inflated.
 */
package com.meta.chat.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class MeetViewHolder {
	ImageView avatar;		
	TextView timeText;
	TextView userCountText;
	View lockView;
	GridView meetUsersGrid;
	TextView subjectText;
	TextView meetTimeText;
	TextView payText;
	TextView endText;
	TextView requestButton;
	
}
