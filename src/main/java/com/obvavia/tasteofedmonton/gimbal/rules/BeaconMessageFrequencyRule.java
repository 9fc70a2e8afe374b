package com.obvavia.tasteofedmonton.gimbal.rules;

import com.obvavia.tasteofedmonton.enums.BeaconPromptFrequency;
import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.Calendar;

/**
 * Decides whether a beacon may prompt again, based on its prompt frequency setting, its message
 * count and the time of its last message.
 */
public class BeaconMessageFrequencyRule implements BeaconNotificationRule {

	private long dayInSeconds = 86400;
	
	@Override
	public boolean shouldDisplayNotification(CTBeacon beacon) {
		
		boolean success = false;
		long currentTime;
		int promptCount = beacon.getMessageCount();
		long lastMessageTime;
		boolean withinTimeFrame;
		BeaconPromptFrequency promptFrequency = BeaconPromptFrequency.fromInt(beacon.getPromptFrequency());
		
		switch(promptFrequency){
			case None:
				success = false;
				break;
			case Once:   
				if (promptCount == 0) {
					success = true;
				}
				break;
			case OncePerDay:  
				currentTime = Calendar.getInstance().getTimeInMillis()/1000; 
				lastMessageTime = beacon.getLastMessageTime();
				// A gap of exactly 86400 seconds counts as outside the day, so prompting is
				// allowed again.
				withinTimeFrame = (currentTime - lastMessageTime) < dayInSeconds;
				// A lastMessageTime of 0 means the beacon has never prompted, and it always passes
				// whatever the count is.
				if (lastMessageTime != 0 && withinTimeFrame && promptCount >= 1) {
					// does not pass promptFrequencyRule because the prompt count
					// is one or more and it's within the frequency amount of time
				} else {
					success = true;
				}
				break;
			case TwicePerDay:  
				currentTime = Calendar.getInstance().getTimeInMillis()/1000; 
				lastMessageTime = beacon.getLastMessageTime();
				withinTimeFrame = (currentTime - lastMessageTime) < dayInSeconds;
				if (lastMessageTime != 0 && withinTimeFrame && promptCount >= 2) {
					// does not pass promptFrequencyRule because the prompt count
					// is two or more and it's within the frequency amount of time
				} else {
					success = true;
				}
				break;
			case EveryTime:
				success = true;
				break;
		}
		return success;
	}
}
