package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text icon: a plain TextView. */
public class IconView extends TextView {

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
