package com.obvavia.tasteofedmonton.util;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isNullOrEmpty(String value) {
		// A string of only spaces is not empty here.
		return value == null || value.length() == 0;
	}

	/**
	 * A user-data total (favourites, votes) as it is shown; none counts as 0.
	 */
	public static String formatUserDataText(Integer total) {
		// null gives "0", and 12 gives "12".
		return String.valueOf(total == null ? 0 : total);
	}
}
