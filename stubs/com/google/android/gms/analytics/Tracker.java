package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: the analytics service needs Google Play services,
 * which can't be had here. A hit is written to the log under the tracking id.
 */
public class Tracker {
	private static final String TAG = "Tracker";
	private final String mTrackingId;

	public Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, mTrackingId + " " + hit);
	}
}
