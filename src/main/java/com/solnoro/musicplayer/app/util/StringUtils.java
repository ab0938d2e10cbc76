package com.solnoro.musicplayer.app.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import android.content.Context;
import android.text.Html;

/**
 * Static string helpers.
 */
public class StringUtils {

	public static boolean isEmpty(String input) {
		return input == null || input.length() == 0;
	}

	public static boolean isEmptyOrNull(String input) {
		return input == null || "".equals(input);
	}

	/** Null-safe equals: two nulls are equal. */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Percent-encodes, as UTF-8, every character of a whole URL that is not printable ASCII
	 * (Chinese names, spaces). Everything else, including ":/?&=%", is kept.
	 */
	public static String toUtf8String(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > ' ' && c < 127) {
				sb.append(c);
			} else {
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
					sb.append('%');
					sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
					sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}

	/**
	 * The same encoding as toUtf8String, for a path or address that may follow "http://".
	 */
	public static String toUTF_8(String url) throws UnsupportedEncodingException {
		return toUtf8String(url);
	}

	/**
	 * Reads an int from a view tag that holds a String such as "1" or an Integer; 0 when it is
	 * null or not a number.
	 */
	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		try {
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Milliseconds as "mm:ss". */
	public static String calculatTime(int ms) {
		int seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** HTML text for setText; "" for null. */
	@SuppressWarnings("deprecation")
	public static CharSequence fromHtml(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
