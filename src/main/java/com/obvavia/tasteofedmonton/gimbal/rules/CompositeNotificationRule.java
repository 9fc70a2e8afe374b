/*
 * Combines several notification rules with a logical AND over the list it is given.
 */
package com.obvavia.tasteofedmonton.gimbal.rules;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;

public class CompositeNotificationRule implements BeaconNotificationRule{

	private ArrayList<BeaconNotificationRule> rules;
	
	public CompositeNotificationRule(ArrayList<BeaconNotificationRule> rules){
		this.rules = rules;
	}
	@Override
	public boolean shouldDisplayNotification(CTBeacon beacon) {
		
		boolean success = true;
		
		// Stops at the first rule that fails, so later rules are not run. An empty list passes.
		for(BeaconNotificationRule rule : rules){
			boolean pass = rule.shouldDisplayNotification(beacon);
			if(!pass){
				success = false;
				break;
			}
		}
		return success;
	}
}
