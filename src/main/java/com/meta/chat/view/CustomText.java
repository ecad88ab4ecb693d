package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text of a chat bubble: a plain TextView. */
public class CustomText extends TextView {

	public CustomText(Context context) {
		super(context);
	}

	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
