/*
 * Caches the photo view of one joined-user grid cell for MeetUsersAdapter.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;

public class MeetUserViewHolder {

	ImageView photo;
}
