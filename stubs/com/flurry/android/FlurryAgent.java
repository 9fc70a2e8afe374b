package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics service, which can't be had here: sessions and events are
 * written to the log and sent nowhere.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context) {
		Log.d(TAG, "session start: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end: " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		logEvent(eventName, parameters, false);
	}

	public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
		Log.d(TAG, (timed ? "timed event: " : "event: ") + eventName + " " + parameters);
	}

	public static void endTimedEvent(String eventName) {
		Log.d(TAG, "end of timed event: " + eventName);
	}

	public static class Builder {
		/**
		 * Ignored here; Flurry's builder turns crash capture on or off.
		 */
		public Builder withCaptureUncaughtExceptions(boolean capture) {
			return this;
		}

		public void build(Context context, String apiKey) {
			Log.d(TAG, "started with key " + apiKey);
		}
	}
}
