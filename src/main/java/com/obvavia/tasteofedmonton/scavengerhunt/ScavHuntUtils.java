package com.obvavia.tasteofedmonton.scavengerhunt;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * Opens the scavenger hunt of the selected instance: the hunt itself when there is one, the list
 * of hunts when there are several.
 */
public class ScavHuntUtils {
	private static ScavHuntUtils sInstance;

	private ScavHuntUtils() {
	}

	public static synchronized ScavHuntUtils getInstance(Context context, boolean refresh) {
		if (sInstance == null || refresh) {
			sInstance = new ScavHuntUtils();
		}
		return sInstance;
	}

	public void launchScavHunt(Context context) {
		long instanceId = Instance.getSelectedInstanceId(SeedPreferences.getSettings(context));
		Cursor c = context.getContentResolver().query(
				Uri.parse(String.format(context.getString(R.string.scavenger_hunts_uri), context.getPackageName(), instanceId)),
				new String[]{"Games._id", "Games.Name"}, null, null, null);
		Intent intent = new Intent();
		String screen = "ScavengerHuntListActivity";
		if (c != null) {
			if (c.getCount() == 1 && c.moveToFirst()) {
				screen = "ScavengerHuntActivity";
				intent.putExtra("com.seedlabs.id", c.getLong(0));
				intent.putExtra("com.seedlabs.pagetitle", c.getString(1));
			}
			c.close();
		}
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".scavengerhunt." + screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
