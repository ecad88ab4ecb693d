package com.meta.chat.util;

/**
 * Lenient number parsing.
 */
public class ParseUtils {

	/** The int in text (surrounding blanks ignored), or defaultValue when there is none. */
	public static int parseInt(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
