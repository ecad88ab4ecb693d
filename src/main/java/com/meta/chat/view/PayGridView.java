package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A payment panel: the amount on top ("充值金额：N元"), then what a subclass adds.
 */
public class PayGridView extends LinearLayout {
	private TextView payText;
	private int pay;

	public PayGridView(Context context) {
		super(context);
		init();
	}

	public PayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		int pad = Math.round(12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		payText = new TextView(getContext());
		payText.setTextSize(16);
		payText.setPadding(0, 0, 0, pad);
		addView(payText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setPay(int amount) {
		pay = amount;
		payText.setText("充值金额：" + amount + "元");
	}

	/** The amount given to setPay. */
	protected int getPay() {
		return pay;
	}

	/** Adds a subclass's content below the amount. */
	protected void addContent(View content) {
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
