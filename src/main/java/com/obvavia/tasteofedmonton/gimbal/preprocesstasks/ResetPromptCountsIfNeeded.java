/*
 * Clears a beacon's stored message counters once they have aged out, ahead of the notification
 * rules that read them. The group count is cleared when the last group message time is below the
 * value computed for the beacon's time frame. The per-beacon count is cleared when its last
 * message is more than a day old. getInstance returns a new task on every call.
 */
package com.obvavia.tasteofedmonton.gimbal.preprocesstasks;

import com.obvavia.tasteofedmonton.enums.BeaconTimeFrame;
import com.obvavia.tasteofedmonton.gimbal.BeaconUtil;
import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconPreProcessTask;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.Calendar;

public class ResetPromptCountsIfNeeded implements BeaconPreProcessTask{

	private long dayInSeconds = 86400;
	
	@Override
	public void execute(CTBeacon beacon) {
		
		long groupTimeFrame = BeaconUtil.calculateTimeFrame(BeaconTimeFrame.fromInt(beacon.getTimeFrame()));
		long lastGroupMessageTime = beacon.getLastGroupMessageTime();
		long lastBeaconMessageTime = beacon.getLastMessageTime();
		// The current time in epoch seconds minus 86400. A last message at exactly this instant is
		// kept, because the check below is strictly less-than.
		long twentyFourHoursAgo = Calendar.getInstance().getTimeInMillis()/1000 - dayInSeconds; 
		
		if(lastGroupMessageTime < groupTimeFrame){
			beacon.setGroupMessageCount(0);
			
		}
		if(lastBeaconMessageTime < twentyFourHoursAgo){
			beacon.setMessageCount(0);
		}		
	}
	
	public static BeaconPreProcessTask getInstance(){
		return new ResetPromptCountsIfNeeded();
	}
}
