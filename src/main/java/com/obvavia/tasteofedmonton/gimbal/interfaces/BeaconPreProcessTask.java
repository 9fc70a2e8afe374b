/*
 * Step that acts on a single CTBeacon and returns nothing, so any effect goes through the beacon.
 */
package com.obvavia.tasteofedmonton.gimbal.interfaces;

import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

public interface BeaconPreProcessTask {
	void execute(CTBeacon beacon);
}
