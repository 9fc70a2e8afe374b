/*
 * Allows a group message only once at least the group frequency, in seconds, has passed since the
 * last group message.
 */
package com.obvavia.tasteofedmonton.gimbal.rules;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.Calendar;

public class GroupMessageFrequencyRule implements BeaconNotificationRule{

	@Override
	public boolean shouldDisplayNotification(CTBeacon beacon) {
		
		int frequency = beacon.getGroupMessageFrequency();
		long lastMessageTime = beacon.getLastGroupMessageTime();
		long timeSinceLastGroupMessage = Calendar.getInstance().getTimeInMillis() / 1000 - lastMessageTime;
		
		// Example: frequency 300, last message at 1000, now 1200 gives 200, which is under 300, so
		// it fails. A zero frequency or a zero last time passes.
		return (frequency == 0) || (lastMessageTime == 0) || (timeSinceLastGroupMessage >= frequency);
	}
}
