/*
 * Formats a millisecond time by pattern, with a new SimpleDateFormat on each call so no formatter
 * state is shared.
 */
package com.meta.chat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class TimeUtils {

	public static String getFormatTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
