package com.meta.chat;

import android.content.Context;
import android.view.View;

import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.view.PhoneCardView;

/**
 * The phone-card tab of PayTypeTabActivity: "提交" sends a "recharge" of type 1 with the card.
 */
public class PhoneCardPanel extends PhoneCardView {
	private final ResponseListener listener;

	public PhoneCardPanel(Context context, ResponseListener listener) {
		super(context);
		this.listener = listener;
		setOnSubmitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		Context context = getContext();
		int goodsId = -1;
		if (context instanceof PayTypeTabActivity) {
			goodsId = ((PayTypeTabActivity) context).goodsId;
		}
		if (context instanceof BaseActivity) {
			((BaseActivity) context).showLoading();
		}
		ApiRequest request = new ApiRequest(context, listener, "recharge");
		request.addParam("type", "1");
		request.addParam("amt", getPay());
		request.addParam("gid", goodsId);
		request.addParam("cardtype", getCardType());
		request.addParam("cardno", getCardNo());
		request.addParam("cardpwd", getCardPassword());
		ApiClient.getInstance().send(request);
	}
}
