package com.meta.chat.view;

import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

/** The credit-card tab: card number, holder's name, id card number, phone and a "提交" button. */
public class CreditCardView extends PayGridView {
	protected final EditText cardNo;
	protected final EditText cardName;
	protected final EditText idCard;
	protected final EditText phone;
	protected final Button submitButton;

	public CreditCardView(Context context) {
		super(context);
		cardNo = addEdit("信用卡卡号", InputType.TYPE_CLASS_NUMBER);
		cardName = addEdit("持卡人姓名", InputType.TYPE_CLASS_TEXT);
		idCard = addEdit("身份证号码", InputType.TYPE_CLASS_TEXT);
		phone = addEdit("手机号码", InputType.TYPE_CLASS_PHONE);
		submitButton = addButton("提交");
	}
}
