package com.meta.chat.util;

/**
 * Number parsing for spinner texts.
 */
public class NumberUtils {

	public static int toInt(String text, int defaultValue) {
		return ParseUtils.parseInt(text, defaultValue);
	}
}
