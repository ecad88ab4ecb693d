/*
 * The submit handler hands off to BankGridView.recharge, which sets type, amount and goods id,
 * then adds card number, holder name, id card number and phone before sending; the reply goes to
 * the listener passed in.
 */
package com.meta.chat;

import android.content.Context;
import android.view.View;

import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.view.CreditCardView;

/** The credit-card tab of PayTypeTabActivity: "提交" sends a "recharge" of type 2 with the card. */
public class CreditCardPanel extends CreditCardView {

	public CreditCardPanel(Context context, final ResponseListener listener) {
		super(context);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// recharge casts this context to PayTypeTabActivity, so the panel only works
				// inside that screen.
				ApiRequest request = BankGridView.recharge(getContext(), listener, "2", getPay());
				request.addParam("cardno", text(cardNo));
				request.addParam("cardname", text(cardName));
				request.addParam("idcard", text(idCard));
				request.addParam("phone", text(phone));
				ApiClient.getInstance().send(request);
			}
		});
	}
}
