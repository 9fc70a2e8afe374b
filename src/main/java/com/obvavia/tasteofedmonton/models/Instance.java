package com.obvavia.tasteofedmonton.models;

import android.content.SharedPreferences;

/**
 * The festival instance (a day or venue of the event) the user has picked.
 */
public final class Instance {
	/** The setting that holds the selected instance's id. */
	public static final String SELECTED_INSTANCE_ID = "Selected_InstanceID";

	private Instance() {
	}

	/**
	 * @return the selected instance's id, or -1 when none is selected
	 */
	public static long getSelectedInstanceId(SharedPreferences settings) {
		return settings.getLong(SELECTED_INSTANCE_ID, -1L);
	}
}
