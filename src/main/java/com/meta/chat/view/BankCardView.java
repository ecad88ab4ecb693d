package com.meta.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.tcza.app.R;

/** The bank-card tab: the amount, a choice of bank and a "下一步" button (id R.id.bankGrid). */
public class BankCardView extends PayGridView {
	private final Spinner bankSpinner;
	private final Button nextButton;

	public BankCardView(Context context) {
		super(context);
		TextView label = new TextView(context);
		label.setText("选择银行");
		addContent(label);
		bankSpinner = addSpinner(BANK_NAMES);
		nextButton = addButton("下一步");
		nextButton.setId(R.id.bankGrid);
	}

	/** The chosen bank's code, 1 to 8. */
	public int getBankSelectedItem() {
		return bankSpinner.getSelectedItemPosition() + 1;
	}

	public String getBankName() {
		return BANK_NAMES[bankSpinner.getSelectedItemPosition()];
	}

	public void setOnClickListenerBank(View.OnClickListener listener) {
		nextButton.setOnClickListener(listener);
	}
}
