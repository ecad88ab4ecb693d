/*
 * Lays out a vertical payment form: the amount line is created in the constructor, so it is always
 * the first row, and subclasses append spinners, edit boxes and buttons below it, in call order,
 * through the add helpers.
 */
package com.meta.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/** A payment panel: the amount ("充值金额：N元") on top, then the rows a subclass adds. */
public class PayGridView extends LinearLayout {
	/**
	 * A name's position plus one is the bank code that BankCardView returns, so reordering this
	 * array changes the codes.
	 */
	protected static final String[] BANK_NAMES = { "工商银行", "建设银行", "农业银行", "中国银行",
			"招商银行", "交通银行", "邮储银行", "民生银行" };

	private final TextView payText;
	private int pay;

	public PayGridView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int pad = Math.round(12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		payText = new TextView(context);
		payText.setTextSize(16);
		addContent(payText);
	}

	/**
	 * Keeps the amount for subclasses and shows it; for example, 50 becomes 充值金额：50元.
	 */
	public void setPay(int amount) {
		pay = amount;
		payText.setText("充值金额：" + amount + "元");
	}

	protected int getPay() {
		return pay;
	}

	protected void addContent(View content) {
		// Every row spans the full width at its natural height.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected Spinner addSpinner(String[] items) {
		// Dialog mode shows the choices as a centred list instead of a drop-down.
		Spinner spinner = new Spinner(getContext(), Spinner.MODE_DIALOG);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		addContent(spinner);
		return spinner;
	}

	protected EditText addEdit(String hint, int inputType) {
		EditText edit = new EditText(getContext());
		edit.setHint(hint);
		edit.setInputType(inputType);
		addContent(edit);
		return edit;
	}

	protected Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		addContent(button);
		return button;
	}

	/** The trimmed text of an edit box. */
	protected static String text(EditText edit) {
		return edit.getText().toString().trim();
	}
}
