/*
 * Passes a beacon with no time windows, or when the timestamp falls within at least one window,
 * bounds included.
 */
package com.obvavia.tasteofedmonton.gimbal.rules;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.tasteofedmonton.gimbal.models.BeaconTimeWindow;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.Calendar;

public class WithinBeaconTimeWindowRule implements BeaconNotificationRule {

	Calendar date = Calendar.getInstance();
	/**
	 * Taken once, when the rule is constructed, so every call tests the windows against that same
	 * moment rather than the time of the call.
	 */
	long currentTimeStamp = date.getTimeInMillis() / 1000;

	@Override
	public boolean shouldDisplayNotification(CTBeacon beacon) {
		
		boolean success = true;

		if (beacon.getTimeWindows().size() != 0) {
			success = false;

			for (BeaconTimeWindow timeWindow : beacon.getTimeWindows()) {			
				if (!(currentTimeStamp > timeWindow.getEndDate()	|| currentTimeStamp < timeWindow.getStartDate())) {
					success = true;
					break;
				}
			}
		}
		
		return success;
	}
}
