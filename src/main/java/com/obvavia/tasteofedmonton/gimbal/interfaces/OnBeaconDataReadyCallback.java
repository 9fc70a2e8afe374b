/*
 * Callback handed a list of CTBeacon objects once beacon data is ready.
 */
package com.obvavia.tasteofedmonton.gimbal.interfaces;

import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;

public interface OnBeaconDataReadyCallback {
	void onBeaconDataReady(ArrayList<CTBeacon> beacons);
}
