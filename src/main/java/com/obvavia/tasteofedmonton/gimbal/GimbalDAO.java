package com.obvavia.tasteofedmonton.gimbal;

import android.content.Context;

import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The user's beacon choice, kept in the settings as beacons_selected.
 */
public final class GimbalDAO {

	private GimbalDAO() {
	}

	/**
	 * @return true until the user has accepted or declined beacon messages
	 */
	public static boolean showOptIn(Context context) {
		return !SeedPreferences.getSettings(context).contains("beacons_selected");
	}
}
