/*
 * Formats server timestamps for display, making a new SimpleDateFormat on each call because that
 * class is not thread-safe.
 */
package com.obbetia.qingke.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * A server time in seconds, as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
	 */
	public static String formatTimestamp(long seconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return format.format(new Date(seconds * 1000L));
	}
}
