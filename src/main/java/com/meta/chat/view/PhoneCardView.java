package com.meta.chat.view;

import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

/** The phone-card tab: card type (移动, 联通, 电信), number, password and a "提交" button. */
public class PhoneCardView extends PayGridView {
	protected final Spinner cardType;
	protected final EditText cardNo;
	protected final EditText cardPassword;
	protected final Button submitButton;

	public PhoneCardView(Context context) {
		super(context);
		cardType = addSpinner(new String[] { "移动", "联通", "电信" });
		cardNo = addEdit("充值卡卡号", InputType.TYPE_CLASS_NUMBER);
		cardPassword = addEdit("充值卡密码", InputType.TYPE_CLASS_NUMBER);
		submitButton = addButton("提交");
	}
}
