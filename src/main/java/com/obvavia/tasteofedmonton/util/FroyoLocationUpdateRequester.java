/*
 * Adds passive location updates on top of the legacy requester: the inherited mLocationManager
 * listens to the passive provider and delivers fixes through the given PendingIntent.
 */
package com.obvavia.tasteofedmonton.util;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

public class FroyoLocationUpdateRequester extends LegacyLocationUpdateRequester {

	public FroyoLocationUpdateRequester(Context context) {
		super(context);
	}

	@Override
	public void requestPassiveLocationUpdates(long minTime, long minDistance, PendingIntent pendingIntent) {
		mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, minTime, minDistance, pendingIntent);
	}

}
