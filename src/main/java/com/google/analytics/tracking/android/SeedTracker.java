package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;

/**
 * The app's analytics tracker. Hits are sent as they are made, so dispatching has nothing left to
 * send but marks the point, as when the user leaves a child app.
 */
public final class SeedTracker {
	private static final String TAG = "SeedTracker";
	/**
	 * Created when the class loads, so getInstance needs no lock and never returns null.
	 */
	private static final SeedTracker INSTANCE = new SeedTracker();

	private Tracker mTracker = new Tracker("");

	private SeedTracker() {
	}

	public static SeedTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the tracker of the last tracking id started, never null
	 */
	public static Tracker getTracker() {
		return INSTANCE.mTracker;
	}

	/**
	 * Tracks the activity's screens under the tracking id, with the instance they show.
	 */
	public void activityStart(Activity activity, String trackingId, long instanceId) {
		// Every start replaces the tracker, so getTracker returns the one for the latest tracking
		// id and earlier trackers are dropped.
		mTracker = new Tracker(trackingId);
		Log.d(TAG, "start " + activity.getClass().getSimpleName() + " instance " + instanceId);
	}

	public void dispatch() {
		Log.d(TAG, "dispatch");
	}
}
