/*
 * Receives matched beacons together with counts of records reviewed and found.
 */
package com.obvavia.tasteofedmonton.gimbal.updates;

import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;

public interface PostBeaconResultUpdate {
	
	void update(ArrayList<CTBeacon> results, int recordsreviewed, int RecordsFound);

}
