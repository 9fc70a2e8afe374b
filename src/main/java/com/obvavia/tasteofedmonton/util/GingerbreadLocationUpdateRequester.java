/*
 * Extends the Froyo requester by letting a Criteria choose the provider; updates are requested
 * from the inherited mLocationManager and delivered to the PendingIntent.
 */
package com.obvavia.tasteofedmonton.util;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;

public class GingerbreadLocationUpdateRequester extends FroyoLocationUpdateRequester {

	public GingerbreadLocationUpdateRequester(Context context) {
		super(context);
	}

	@Override
	public void requestLocationUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent pendingIntent) {
		mLocationManager.requestLocationUpdates(minTime, minDistance, criteria, pendingIntent);
	}

}
