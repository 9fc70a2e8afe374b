package com.obvavia.tasteofedmonton.views;

import android.content.Context;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The settings row of beacon messages; the settings screen handles its checkbox's taps.
 */
public class SettingsGimbalView extends SettingsReminderView {

	public SettingsGimbalView(Context context, SeedPreferences settings, String skin, boolean checked) {
		// Look and checkbox come from SettingsReminderView, with the beacons label.
		super(context, skin, checked, R.string.settings_beacons);
	}
}
