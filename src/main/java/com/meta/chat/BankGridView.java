package com.meta.chat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.view.PayGridView;

/**
 * The banks as a grid; tapping one sends a "recharge" of type 6 with that bank.
 */
public class BankGridView extends PayGridView {
	private static final String[] BANK_NAMES = { "工商银行", "建设银行", "农业银行", "中国银行",
			"招商银行", "交通银行", "邮储银行", "民生银行" };
	private static final int COLUMNS = 2;

	/** Kept for the caller; the grid does not use it. */
	private final View.OnClickListener listener;

	public BankGridView(Context context, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < BANK_NAMES.length; i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
			final String bank = BANK_NAMES[i];
			Button cell = new Button(context);
			cell.setText(bank);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recharge(bank);
				}
			});
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addContent(grid);
	}

	private void recharge(String bank) {
		Context context = getContext();
		int goodsId = -1;
		if (context instanceof PayTypeTabActivity) {
			goodsId = ((PayTypeTabActivity) context).goodsId;
		}
		if (context instanceof BaseActivity) {
			((BaseActivity) context).showLoading();
		}
		ResponseListener responseListener = context instanceof ResponseListener
				? (ResponseListener) context : null;
		ApiRequest request = new ApiRequest(context, responseListener, "recharge");
		request.addParam("type", "6");
		request.addParam("amt", getPay());
		request.addParam("bank", bank);
		request.addParam("gid", goodsId);
		ApiClient.getInstance().send(request);
	}
}
