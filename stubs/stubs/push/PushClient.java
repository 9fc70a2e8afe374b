package stubs.push;

import android.content.Context;
import android.location.Location;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the push notification service, which can't be had here: it keeps what the app
 * registers (the app key it started with, its alias, tags and last location) and sends nothing.
 */
public final class PushClient {
	private static String sAppKey;
	private static String sAlias;
	private static Set<String> sTags = Collections.emptySet();
	private static Location sLocation;

	private PushClient() {
	}

	public static void start(Context context, String appKey) {
		sAppKey = appKey;
	}

	public static boolean isStarted() {
		return sAppKey != null;
	}

	public static void setAlias(String alias) {
		sAlias = alias;
	}

	public static void setTags(Set<String> tags) {
		sTags = tags;
	}

	public static void setLocation(Location location) {
		sLocation = location;
	}
}
