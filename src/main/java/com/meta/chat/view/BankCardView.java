package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tcza.app.R;

/**
 * The bank-card tab: the amount, a choice of bank and a "下一步" button (id R.id.bankGrid).
 */
public class BankCardView extends LinearLayout {
	private static final String[] BANK_NAMES = { "工商银行", "建设银行", "农业银行", "中国银行",
			"招商银行", "交通银行", "邮储银行", "民生银行" };

	private TextView payText;
	private Spinner bankSpinner;
	private Button nextButton;

	public BankCardView(Context context) {
		super(context);
		init();
	}

	public BankCardView(Context context, AttributeSet attrs) {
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

		TextView label = new TextView(context);
		label.setText("选择银行");
		label.setPadding(0, pad, 0, 0);
		addView(label, wide());

		bankSpinner = new Spinner(context, Spinner.MODE_DIALOG);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, BANK_NAMES);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(adapter);
		addView(bankSpinner, wide());

		nextButton = new Button(context);
		nextButton.setText("下一步");
		nextButton.setId(R.id.bankGrid);
		addView(nextButton, wide());
	}

	private static LayoutParams wide() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setPay(int amount) {
		payText.setText("充值金额：" + amount + "元");
	}

	/** The chosen bank's code, 1 to 8. */
	public int getBankSelectedItem() {
		return Math.max(0, bankSpinner.getSelectedItemPosition()) + 1;
	}

	/** The chosen bank's name. */
	public String getBankName() {
		return BANK_NAMES[Math.max(0, bankSpinner.getSelectedItemPosition())];
	}

	/** The listener of the "下一步" button. */
	public void setOnClickListenerBank(View.OnClickListener listener) {
		nextButton.setOnClickListener(listener);
	}
}
