/*
 * Plain holder for one row's head image and four text views; it has no behavior.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    ImageView avatar;
    TextView nameText;
    TextView contentText;
    TextView warningText;
    TextView timeText;
}
