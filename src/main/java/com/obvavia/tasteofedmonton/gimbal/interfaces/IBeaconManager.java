/*
 * Contract for a component that receives visit start, visit end and sighting events as Visit
 * objects and accepts a result listener.
 */
package com.obvavia.tasteofedmonton.gimbal.interfaces;

import com.ralrelix.android.Visit;

public interface IBeaconManager {
	void handleVisitStart(Visit visit);
	void handleVisitEnd(Visit visit);
	void handleBeaconSighting(Visit visit);
	void addOnResultListener(BeaconNotificationListener onResultListener);
}
