package com.obvavia.tasteofedmonton.util;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

/**
 * Requests location updates for a pending intent. Before Gingerbread the provider is picked here
 * from the criteria; before Froyo there is no passive provider, so passive requests do nothing.
 */
public class LegacyLocationUpdateRequester {
	protected LocationManager mLocationManager;

	public LegacyLocationUpdateRequester(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent pendingIntent) {
		String provider = mLocationManager.getBestProvider(criteria, true);
		if (provider != null) {
			mLocationManager.requestLocationUpdates(provider, minTime, minDistance, pendingIntent);
		}
	}

	public void requestPassiveLocationUpdates(long minTime, long minDistance, PendingIntent pendingIntent) {
	}
}
