package com.meta.chat.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The phone-card tab: the amount, the card type (移动, 联通, 电信), card number and password, and a
 * "提交" button whose action a subclass sets.
 */
public class PhoneCardView extends LinearLayout {
	private static final String[] CARD_TYPES = { "移动", "联通", "电信" };

	private TextView payText;
	private Spinner typeSpinner;
	private EditText cardNoEdit;
	private EditText cardPasswordEdit;
	private Button submitButton;
	private int pay;

	public PhoneCardView(Context context) {
		super(context);
		init();
	}

	public PhoneCardView(Context context, AttributeSet attrs) {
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

		typeSpinner = new Spinner(context, Spinner.MODE_DIALOG);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, CARD_TYPES);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		addView(typeSpinner, wide());

		cardNoEdit = new EditText(context);
		cardNoEdit.setHint("充值卡卡号");
		cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		addView(cardNoEdit, wide());

		cardPasswordEdit = new EditText(context);
		cardPasswordEdit.setHint("充值卡密码");
		cardPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		addView(cardPasswordEdit, wide());

		submitButton = new Button(context);
		submitButton.setText("提交");
		addView(submitButton, wide());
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

	/** The chosen card type's code: 1 移动, 2 联通, 3 电信. */
	protected int getCardType() {
		return Math.max(0, typeSpinner.getSelectedItemPosition()) + 1;
	}

	protected String getCardNo() {
		return cardNoEdit.getText().toString().trim();
	}

	protected String getCardPassword() {
		return cardPasswordEdit.getText().toString().trim();
	}

	/** The action of the "提交" button. */
	protected void setOnSubmitListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}
}
