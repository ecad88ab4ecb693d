/*
 * Builds a chat input bar and a face panel in code and routes every click through one onClick,
 * which tells the views apart by identity. Typed text and tapped faces both reach the
 * SendEditListener as strings. The face panel and the soft keyboard take turns: opening the panel
 * hides the keyboard, and tapping the text box or the face button again hides the panel.
 */
package com.meta.chat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.chat.model.ContentType;

/** A chat input bar (face toggle, text box, "发送") over a hidden panel of faces sent on tap. */
public class SendView extends LinearLayout implements View.OnClickListener {
	private static final String[] FACES = { "😀", "😂", "😍", "😘", "😜", "😎", "😭", "😡", "👍",
			"👏", "🌹", "❤" };

	private final Button faceButton;
	private final EditText input;
	private final Button sendButton;
	private final LinearLayout facePanel;
	private SendEditListener listener;

	public SendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		addView(bar);
		faceButton = new Button(context);
		faceButton.setText("表情");
		faceButton.setOnClickListener(this);
		bar.addView(faceButton);
		input = new EditText(context);
		input.setOnClickListener(this);
		bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		sendButton = new Button(context);
		sendButton.setText("发送");
		sendButton.setOnClickListener(this);
		bar.addView(sendButton);

		facePanel = new LinearLayout(context);
		facePanel.setOrientation(VERTICAL);
		facePanel.setVisibility(GONE);
		addView(facePanel);
		// Six faces per row: a new row starts at i 0 and at i 6, so the twelve faces fill two
		// rows, and row is always set before its first use.
		LinearLayout row = null;
		for (int i = 0; i < FACES.length; i++) {
			if (i % 6 == 0) {
				row = new LinearLayout(context);
				facePanel.addView(row);
			}
			TextView face = new TextView(context);
			face.setText(FACES[i]);
			face.setTextSize(24);
			face.setGravity(Gravity.CENTER);
			face.setOnClickListener(this);
			row.addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		// Opening the panel first hides the soft keyboard, so the panel and the keyboard are not
		// shown together.
		if (v == faceButton && facePanel.getVisibility() != VISIBLE) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			facePanel.setVisibility(VISIBLE);
		} else if (v == faceButton || v == input) {
			hideFaceView();
		} else if (v == sendButton) {
			// The text goes out untrimmed, and the box is cleared only after the listener returns.
			listener.onSendContent(ContentType.Text, input.getText().toString());
			input.setText("");
		} else {
			listener.onSendContent(ContentType.Face, ((TextView) v).getText().toString());
		}
	}

	public void setSendEditListener(SendEditListener listener) {
		this.listener = listener;
	}

	/** Kept for the caller; the view does not use it. */
	public void setCallback(Handler.Callback callback) {
	}

	/** The face panel's visibility: View.VISIBLE or View.GONE. */
	public int getFaceViewState() {
		return facePanel.getVisibility();
	}

	public void hideFaceView() {
		facePanel.setVisibility(GONE);
	}
}
