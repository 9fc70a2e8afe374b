package com.obvavia.tasteofedmonton.util;

import android.util.Log;

/**
 * Logging with tags made from class names.
 */
public final class LogUtils {
	private static final int MAX_TAG_LENGTH = 23;

	private LogUtils() {
	}

	public static String makeLogTag(Class<?> cls) {
		String tag = cls.getSimpleName();
		return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
	}

	public static void LOGV(String tag, String message) {
		Log.v(tag, String.valueOf(message));
	}

	public static void LOGI(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void LOGI(String tag, String message, Throwable cause) {
		Log.i(tag, String.valueOf(message), cause);
	}

	public static void LOGW(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}
}
