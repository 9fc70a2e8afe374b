/*
 * Yes-or-no check deciding from one CTBeacon whether a notification should be shown.
 */
package com.obvavia.tasteofedmonton.gimbal.interfaces;

import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

public interface BeaconNotificationRule {
	boolean shouldDisplayNotification(CTBeacon beacon);
}
