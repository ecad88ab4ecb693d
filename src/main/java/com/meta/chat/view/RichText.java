/*
 * Shows HTML text in which each JSON object in braces becomes its name field as a tappable span; a
 * tap hands that part to the listener as a MeetUser.
 */
package com.meta.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meta.chat.model.MeetUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HTML text whose JSON "parts" ({'type':'user','name':..}) show as their name and are tappable. */
public class RichText extends TextView {
	private static final Pattern PART = Pattern.compile("\\{[^{}]*\\}");
	private PartClickListener partClickListener;

	public RichText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPartClickListener(PartClickListener listener) {
		this.partClickListener = listener;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Spanned text, including the text this method builds, passes straight through, so no text
		// is parsed twice.
		if (text == null || text instanceof Spanned) {
			super.setText(text, type);
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(
				Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY));
		// The matcher runs over the unchanged string while the builder shrinks, so each match
		// position is moved back by shift, the number of characters removed so far.
		Matcher matcher = PART.matcher(builder.toString());
		int shift = 0;
		while (matcher.find()) {
			final JSONObject part;
			try {
				part = new JSONObject(matcher.group());
			} catch (JSONException e) {
				// Brace text that is not JSON stays as it is and adds nothing to shift.
				continue;
			}
			String name = part.optString("name");
			int start = matcher.start() - shift;
			builder.replace(start, matcher.end() - shift, name);
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (partClickListener != null) {
						partClickListener.onPartClick(RichText.this, new MeetUser(part.toString()));
					}
				}
			}, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Example: in "Hi {'type':'user','name':'Ann'}!" the 28-character part at index 3
			// becomes Ann, so shift grows by 25.
			shift += matcher.end() - matcher.start() - name.length();
			setMovementMethod(LinkMovementMethod.getInstance());
		}
		super.setText(builder, type);
	}
}
