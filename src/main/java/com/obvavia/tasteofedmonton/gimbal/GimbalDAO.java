package com.obvavia.tasteofedmonton.gimbal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has been asked about beacon messages; the answer itself is the setting
 * beacons_selected.
 */
public final class GimbalDAO {
	private static final String PREF_FILE = "gimbal.manager";
	private static final String DIALOG_KEY = "has.dialog.shown";

	private GimbalDAO() {
	}

	/**
	 * @return true until the user has accepted or declined beacon messages
	 */
	public static boolean showOptIn(Context context) {
		// The default is false, so an install that has never answered gets the opt-in.
		return !preferences(context).getBoolean(DIALOG_KEY, false);
	}

	/**
	 * Records that the user has answered the opt-in.
	 */
	public static void setOptInShown(Context context) {
		// commit writes at once, so the answer is marked before the opt-in screen finishes.
		preferences(context).edit().putBoolean(DIALOG_KEY, true).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}
}
