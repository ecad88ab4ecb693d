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

/**
 * The input bar under a chat: a face toggle, the text box and a send button, with a panel of faces
 * below it (hidden at first). Sending the text clears the box; a tapped face is sent at once.
 */
public class SendView extends LinearLayout {
	private static final String[] FACES = { "😀", "😂", "😍", "😘", "😜", "😎", "😭", "😡", "👍",
			"👏", "🌹", "❤" };
	private static final int FACES_PER_ROW = 6;

	private EditText input;
	private LinearLayout facePanel;
	private SendEditListener listener;
	private Handler.Callback callback;

	public SendView(Context context) {
		super(context);
		init();
	}

	public SendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		Context context = getContext();

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);

		Button faceButton = new Button(context);
		faceButton.setText("表情");
		faceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (facePanel.getVisibility() == VISIBLE) {
					hideFaceView();
				} else {
					hideKeyboard();
					facePanel.setVisibility(VISIBLE);
				}
			}
		});
		bar.addView(faceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		input = new EditText(context);
		input.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideFaceView();
			}
		});
		bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		Button sendButton = new Button(context);
		sendButton.setText("发送");
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (listener != null) {
					listener.onSendContent(ContentType.Text, text);
				}
				input.setText("");
			}
		});
		bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		facePanel = new LinearLayout(context);
		facePanel.setOrientation(VERTICAL);
		facePanel.setVisibility(GONE);
		LinearLayout row = null;
		int pad = Math.round(8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < FACES.length; i++) {
			if (i % FACES_PER_ROW == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				facePanel.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
			final String face = FACES[i];
			TextView faceView = new TextView(context);
			faceView.setText(face);
			faceView.setTextSize(24);
			faceView.setGravity(Gravity.CENTER);
			faceView.setPadding(0, pad, 0, pad);
			faceView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSendContent(ContentType.Face, face);
					}
				}
			});
			row.addView(faceView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(facePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setSendEditListener(SendEditListener listener) {
		this.listener = listener;
	}

	/** Kept for the caller; the view does not use it. */
	public void setCallback(Handler.Callback callback) {
		this.callback = callback;
	}

	/** The face panel's visibility: View.VISIBLE or View.GONE. */
	public int getFaceViewState() {
		return facePanel.getVisibility();
	}

	public void hideFaceView() {
		facePanel.setVisibility(GONE);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
	}
}
