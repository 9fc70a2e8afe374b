package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * The app's analytics tracker. Hits are sent as they are made, so dispatching has nothing left to
 * send but marks the point, as when the user leaves a child app.
 */
public final class SeedTracker {
	private static final String TAG = "SeedTracker";
	private static final SeedTracker INSTANCE = new SeedTracker();

	private SeedTracker() {
	}

	public static SeedTracker getInstance() {
		return INSTANCE;
	}

	public void dispatch() {
		Log.d(TAG, "dispatch");
	}
}
