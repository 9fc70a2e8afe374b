package com.obvavia.tasteofedmonton.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.obvavia.tasteofedmonton.R;

import java.util.TimeZone;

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
		// Callers must test for -1 before using the value as an id.
		return settings.getLong(SELECTED_INSTANCE_ID, -1L);
	}

	/**
	 * @return the time zone id of the selected instance, or the device's when none is set
	 */
	public static String getSelectedInstanceTimeZone(SharedPreferences settings) {
		// The stored value is a TimeZone id, the same kind TimeZone.getDefault().getID() returns.
		return settings.getString("Selected_InstanceTimeZone", TimeZone.getDefault().getID());
	}

	/**
	 * @return the number of active instances of the event
	 */
	public static int getInstancecount(Context context) {
		Cursor c = context.getContentResolver().query(Uri.parse("content://" + context.getPackageName() + "/"
				+ context.getString(R.string.instances_path)), new String[]{"_id"}, null, null, null);
		// A null cursor counts as no instances.
		if (c == null) {
			return 0;
		}
		int count = c.getCount();
		c.close();
		return count;
	}
}
