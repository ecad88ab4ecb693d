package com.meta.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meta.chat.model.MeetUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Text that may hold HTML and "parts": JSON objects written in the text, such as
 * {'type':'user','username':'U10003','name':'小雪','sex':'385'}. Each part shows as its name and a
 * tap on it goes to the PartClickListener with the part's object.
 */
public class RichText extends TextView {
	private static final String PART_URL = "part:";
	private PartClickListener partClickListener;

	public RichText(Context context) {
		super(context);
	}

	public RichText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPartClickListener(PartClickListener listener) {
		this.partClickListener = listener;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null || text instanceof Spanned) {
			super.setText(text, type);
			return;
		}
		// Each part becomes a link "part:N" in the HTML, so HTML around a part still applies to it;
		// the links are then swapped for spans that call the listener.
		List<JSONObject> parts = new ArrayList<JSONObject>();
		String html = replaceParts(text.toString(), parts);
		Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		if (parts.isEmpty()) {
			super.setText(spanned, type);
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		for (URLSpan link : builder.getSpans(0, builder.length(), URLSpan.class)) {
			String url = link.getURL();
			if (url == null || !url.startsWith(PART_URL)) {
				continue;
			}
			int index = Integer.parseInt(url.substring(PART_URL.length()));
			int start = builder.getSpanStart(link);
			int end = builder.getSpanEnd(link);
			builder.removeSpan(link);
			builder.setSpan(new PartSpan(parts.get(index)), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setMovementMethod(LinkMovementMethod.getInstance());
		super.setText(builder, BufferType.SPANNABLE);
	}

	/** The text with each part replaced by a link to its index in parts. */
	private static String replaceParts(String text, List<JSONObject> parts) {
		StringBuilder out = new StringBuilder();
		int from = 0;
		int open = text.indexOf('{');
		while (open >= 0) {
			int close = findClose(text, open);
			JSONObject part = null;
			if (close > 0) {
				try {
					part = new JSONObject(text.substring(open, close + 1));
				} catch (JSONException e) {
					part = null;
				}
			}
			if (part == null) {
				open = text.indexOf('{', open + 1);
				continue;
			}
			out.append(text, from, open);
			out.append("<a href=\"").append(PART_URL).append(parts.size()).append("\">")
					.append(TextUtils.htmlEncode(part.optString("name"))).append("</a>");
			parts.add(part);
			from = close + 1;
			open = text.indexOf('{', from);
		}
		out.append(text.substring(from));
		return out.toString();
	}

	/** The index of the brace closing the one at open (quotes skipped), or -1. */
	private static int findClose(String text, int open) {
		int depth = 0;
		char quote = 0;
		for (int i = open; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quote != 0) {
				if (c == '\\') {
					i++;
				} else if (c == quote) {
					quote = 0;
				}
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == '{') {
				depth++;
			} else if (c == '}') {
				depth--;
				if (depth == 0) {
					return i;
				}
			}
		}
		return -1;
	}

	/** A tappable part. */
	private class PartSpan extends ClickableSpan {
		private final JSONObject part;

		PartSpan(JSONObject part) {
			this.part = part;
		}

		@Override
		public void onClick(View widget) {
			if (partClickListener != null) {
				partClickListener.onPartClick(RichText.this, new MeetUser(part.toString()));
			}
		}
	}
}
