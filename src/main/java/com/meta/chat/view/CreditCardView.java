package com.meta.chat.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The credit-card tab: the amount, card number, holder's name, id card number and phone, and a
 * "提交" button whose action a subclass sets.
 */
public class CreditCardView extends LinearLayout {
	private TextView payText;
	private EditText cardNoEdit;
	private EditText cardNameEdit;
	private EditText idCardEdit;
	private EditText phoneEdit;
	private Button submitButton;
	private int pay;

	public CreditCardView(Context context) {
		super(context);
		init();
	}

	public CreditCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		Context context = getContext();
		int pad = Math.round(12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		payText = new TextView(context);
		payText.setTextSize(16);
		addView(payText, wide());

		cardNoEdit = addEdit("信用卡卡号", InputType.TYPE_CLASS_NUMBER);
		cardNameEdit = addEdit("持卡人姓名", InputType.TYPE_CLASS_TEXT);
		idCardEdit = addEdit("身份证号码", InputType.TYPE_CLASS_TEXT);
		phoneEdit = addEdit("手机号码", InputType.TYPE_CLASS_PHONE);

		submitButton = new Button(context);
		submitButton.setText("提交");
		addView(submitButton, wide());
	}

	private EditText addEdit(String hint, int inputType) {
		EditText edit = new EditText(getContext());
		edit.setHint(hint);
		edit.setInputType(inputType);
		addView(edit, wide());
		return edit;
	}

	private static LayoutParams wide() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setPay(int amount) {
		pay = amount;
		payText.setText("充值金额：" + amount + "元");
	}

	/** The amount given to setPay. */
	protected int getPay() {
		return pay;
	}

	protected String getCardNo() {
		return cardNoEdit.getText().toString().trim();
	}

	protected String getCardName() {
		return cardNameEdit.getText().toString().trim();
	}

	protected String getIdCard() {
		return idCardEdit.getText().toString().trim();
	}

	protected String getPhone() {
		return phoneEdit.getText().toString().trim();
	}

	/** The action of the "提交" button. */
	protected void setOnSubmitListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}
}
