package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a hall row's views so findViewById runs only once per inflated row.
 */
public class ReceiverHolder {
	ImageView avatar;
	TextView warningText;
	TextView nameText;
	TextView timeText;
}
