package com.obvavia.tasteofedmonton.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

/**
 * Opens the screen for a menu or dispatch type that has no dispatch URI.
 */
public final class ClassUtils {
	/** The type of a feed's photo slideshow; custom is the path of its feed.json. */
	public static final int SLIDESHOW = 1001;

	private ClassUtils() {
	}

	public static void launchClass(Context context, SeedPreferences settings, FragmentManager fragmentManager,
			int type, long id, String name, String custom) {
		Intent intent = new Intent();
		String screen;
		if (type == SLIDESHOW) {
			screen = "FeedinatorSlideShowActivity";
			intent.putExtra("com.seedlabs.fileuri", custom);
		} else {
			screen = "DataListActivity";
			intent.putExtra("com.seedlabs.list_type", type);
			intent.putExtra("com.seedlabs.id", id);
			intent.putExtra("com.seedlabs.custom", custom);
		}
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".activities." + screen);
		intent.putExtra("com.seedlabs.pagetitle", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
