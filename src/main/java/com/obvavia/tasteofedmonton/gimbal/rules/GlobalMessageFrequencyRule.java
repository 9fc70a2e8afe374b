/*
 * Passes while the beacon's global count is below its global frequency. A frequency of zero turns
 * the cap off.
 */
package com.obvavia.tasteofedmonton.gimbal.rules;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

public class GlobalMessageFrequencyRule implements BeaconNotificationRule{

	@Override
	public boolean shouldDisplayNotification(CTBeacon beacon) {
		return (beacon.getGlobalFrequency() == 0) || (beacon.getGlobalCount() < beacon.getGlobalFrequency());
	}
}
