/*
 * Step run after a notification decision, given the beacon list, one beacon id and whether a
 * message was posted.
 */
package com.obvavia.tasteofedmonton.gimbal.interfaces;

import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;

public interface BeaconPostProcessTask {
	void execute(ArrayList<CTBeacon> beacons, int beaconId, boolean messageResult);
}
