package com.obvavia.tasteofedmonton.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.models.Instance;

import java.util.HashSet;
import java.util.Set;

import stubs.push.PushClient;

/**
 * Push registration: the service starts with the skin's PushAppKey setting, and is told the
 * client event id, the tags of the skin and instance the user follows, and the device's location.
 */
public final class UrbanAirshipUtils {
	public static final String PUSH_APP_KEY = "PushAppKey";

	private UrbanAirshipUtils() {
	}

	public static void setupUrbanAirship(Context context, SeedPreferences settings) {
		// A missing or empty key leaves push unstarted, and then every other method here does
		// nothing.
		String appKey = settings.getString(PUSH_APP_KEY, "");
		if (!StringUtils.isNullOrEmpty(appKey)) {
			PushClient.start(context, appKey);
		}
	}

	public static void registerClientId(SeedPreferences settings, int clientEventId) {
		if (PushClient.isStarted()) {
			// The alias is the client event id as text, for example "42".
			PushClient.setAlias(String.valueOf(clientEventId));
		}
	}

	/**
	 * Tags the device with its skin and, but in a child app, the selected instance.
	 */
	public static void checkUrbanAirship(SeedPreferences settings, boolean isChildApp, String skin, Activity activity) {
		if (!PushClient.isStarted()) {
			return;
		}
		Set<String> tags = new HashSet<>();
		// The skin tag is always set. The instance tag is set only outside child apps, and only
		// once an instance with an id above 0 is selected.
		tags.add("skin_" + skin);
		long instanceId = Instance.getSelectedInstanceId(settings);
		if (!isChildApp && instanceId > 0) {
			tags.add("instance_" + instanceId);
		}
		PushClient.setTags(tags);
	}

	/**
	 * Hands on the last location any provider knows, if the app may read it.
	 */
	public static void sendUrbanAirshipLocation(SeedPreferences settings) {
		Context context = EventApplication.getContext();
		// The application context can be null, and then there is nothing to ask for a location.
		if (!PushClient.isStarted() || context == null) {
			return;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// The passive provider turns on no hardware. It only reuses a fix another app or
			// provider already got.
			Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			if (location != null) {
				PushClient.setLocation(location);
			}
		} catch (SecurityException e) {
			// No location permission: nothing to send.
		}
	}
}
