/*
 * Passes while the group's message count is below its maximum. A maximum of zero means the group
 * has no limit.
 */
package com.obvavia.tasteofedmonton.gimbal.rules;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

public class GroupMessageLimitRule implements BeaconNotificationRule{

	@Override
	public boolean shouldDisplayNotification(CTBeacon beacon) {
		
		int messageLimit = beacon.getGroupMaxMessages();
		int currentCount = beacon.getGroupMessageCount();
		
		return messageLimit == 0 || currentCount < messageLimit;
	}
}
