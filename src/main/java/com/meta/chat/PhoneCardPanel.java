/*
 * Wires the phone card view's submit button to build a type-1 recharge request through
 * BankGridView.recharge and send it. The caller's listener gets the reply.
 */
package com.meta.chat;

import android.content.Context;
import android.view.View;

import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.view.PhoneCardView;

/** The phone-card tab of PayTypeTabActivity: "提交" sends a "recharge" of type 1 with the card. */
public class PhoneCardPanel extends PhoneCardView {

	public PhoneCardPanel(Context context, final ResponseListener listener) {
		super(context);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApiRequest request = BankGridView.recharge(getContext(), listener, "1", getPay());
				// Card types are sent 1-based, so the first spinner entry sends 1 and the third
				// sends 3.
				request.addParam("cardtype", cardType.getSelectedItemPosition() + 1);
				request.addParam("cardno", text(cardNo));
				request.addParam("cardpwd", text(cardPassword));
				ApiClient.getInstance().send(request);
			}
		});
	}
}
