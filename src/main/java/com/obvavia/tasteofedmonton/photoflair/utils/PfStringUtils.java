package com.obvavia.tasteofedmonton.photoflair.utils;

/**
 * String helpers of the photo feature.
 */
public class PfStringUtils {
	public static boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}
}
