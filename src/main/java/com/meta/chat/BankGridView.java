package com.meta.chat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.view.PayGridView;

/** The banks in two columns; tapping one sends a "recharge" of type 6 with that bank. */
public class BankGridView extends PayGridView {

	public BankGridView(Context context, View.OnClickListener listener) {
		super(context);
		LinearLayout row = null;
		for (int i = 0; i < BANK_NAMES.length; i++) {
			if (i % 2 == 0) {
				row = new LinearLayout(context);
				addContent(row);
			}
			final String bank = BANK_NAMES[i];
			Button cell = new Button(context);
			cell.setText(bank);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PayTypeTabActivity activity = (PayTypeTabActivity) getContext();
					ApiRequest request = recharge(activity, activity, "6", getPay());
					request.addParam("bank", bank);
					ApiClient.getInstance().send(request);
				}
			});
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * Shows the loading indicator and starts a "recharge" request of the type for the amount and
	 * the goods being bought; the caller adds its params and sends it.
	 */
	static ApiRequest recharge(Context context, ResponseListener listener, String type, int amt) {
		PayTypeTabActivity activity = (PayTypeTabActivity) context;
		activity.showLoading();
		ApiRequest request = new ApiRequest(context, listener, "recharge");
		request.addParam("type", type);
		request.addParam("amt", amt);
		request.addParam("gid", activity.goodsId);
		return request;
	}
}
