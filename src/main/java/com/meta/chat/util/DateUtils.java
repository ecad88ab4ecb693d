package com.meta.chat.util;

import android.content.res.Resources;

/**
 * Sizes in dp and the short time text of messages.
 */
public class DateUtils {

	public static int dipToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** "HH:mm" for today, else "MM-dd HH:mm". */
	public static String getTimeText(long time) {
		String day = TimeUtils.getFormatTime(time, "yyyyMMdd");
		boolean today = day.equals(TimeUtils.getFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		return TimeUtils.getFormatTime(time, today ? "HH:mm" : "MM-dd HH:mm");
	}
}
