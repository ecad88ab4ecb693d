package com.meta.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Edits the nickname on the profile form: an EditText holding the current name and 确定, which
 * shows the typed name in the form's name field and closes.
 */
public class UserNameEditDialog extends Dialog implements View.OnClickListener {
	private final MyProfileEditTczaActivity activity;
	final EditText nameEdit;

	public UserNameEditDialog(Context context, MyProfileEditTczaActivity activity, String name) {
		super(context);
		this.activity = activity;
		setTitle("修改昵称");
		nameEdit = new EditText(context);
		nameEdit.setText(name);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(this);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(nameEdit);
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		activity.nameText.setText(nameEdit.getText().toString());
		dismiss();
	}
}
