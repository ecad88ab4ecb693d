package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/** A Spinner whose choice dialog carries a title. */
public class CustomSpinner extends Spinner {

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemsTitle(String title) {
		setPrompt(title);
	}
}
