/*
 * Contract for building CTBeacon objects: takes a destination list and returns a list.
 */
package com.obvavia.tasteofedmonton.gimbal.interfaces;

import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;

public interface BeaconCreationTask {
	ArrayList<CTBeacon> create(ArrayList<CTBeacon> destinationBeaconList);
}
