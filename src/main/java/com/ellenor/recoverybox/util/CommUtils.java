/*
 * Reformats server strings for display: a date trimmed from seconds to minutes, and a card number
 * grouped in fours. Both methods are static, keep no state and turn null into an empty string.
 */
package com.ellenor.recoverybox.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatting helpers for values the server sends as plain strings.
 */
public class CommUtils {

	/**
	 * The server's "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm". A value that does not parse
	 * is returned unchanged, and null gives "".
	 */
	public static String formatDateStr(String dateStr) {
		if (dateStr == null) {
			return "";
		}
		try {
			// New formatters on each call mean no SimpleDateFormat, which is not thread-safe, is
			// shared. Parsing is lenient by default, so e.g. month 13 rolls into the next year
			// instead of failing.
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			return out.format(in.parse(dateStr));
		} catch (ParseException e) {
			return dateStr;
		}
	}

	/**
	 * A card number in groups of four separated by spaces, e.g. "6222021234567890123" gives
	 * "6222 0212 3456 7890 123". Spaces already in it are dropped first; null gives "".
	 */
	public static String getFormatCardNo(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		String digits = cardNo.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// The i > 0 test keeps a space off the front; 19 digits get spaces before indexes 4,
			// 8, 12 and 16, which leaves a last group of three.
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}
}
