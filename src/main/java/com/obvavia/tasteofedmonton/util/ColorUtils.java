package com.obvavia.tasteofedmonton.util;

import android.graphics.Color;

public final class ColorUtils {

	private ColorUtils() {
	}

	/**
	 * Reads a colour setting: "#..." in any form Color.parseColor takes, or bare hex digits,
	 * AARRGGBB or RRGGBB (opaque). Anything else, such as "" or "0", is transparent.
	 */
	public static int parseColorSetting(String setting) {
		try {
			if (setting.startsWith("#")) {
				return Color.parseColor(setting);
			}
			int color = (int) Long.parseLong(setting, 16);
			return setting.length() == 6 ? color | 0xFF000000 : color;
		} catch (RuntimeException e) {
			return Color.TRANSPARENT;
		}
	}
}
