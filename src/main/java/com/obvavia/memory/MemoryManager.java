package com.obvavia.memory;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Follows the activities' lifecycles and, where memory management is allowed, gives memory back
 * when an activity is destroyed.
 */
public final class MemoryManager {
	private static final String TAG = "MemoryManager";

	/** The context of the app's home screen. */
	public static Context context;
	/** Whether a destroyed activity triggers a collection. */
	public static boolean allowMemoryManage;
	private static int sLiving;

	private MemoryManager() {
	}

	public static void activityCreate(Activity activity) {
		sLiving++;
	}

	public static void activityResume(Activity activity) {
	}

	public static void activityPause(Activity activity) {
	}

	public static void activityStop(Activity activity) {
	}

	public static void activityDestroy(Activity activity) {
		sLiving = Math.max(0, sLiving - 1);
		if (allowMemoryManage) {
			Log.v(TAG, sLiving + " activities left; collecting.");
			System.gc();
		}
	}
}
