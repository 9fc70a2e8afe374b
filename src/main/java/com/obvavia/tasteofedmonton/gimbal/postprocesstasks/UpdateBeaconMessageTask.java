package com.obvavia.tasteofedmonton.gimbal.postprocesstasks;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconPostProcessTask;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * After a message is posted, increases the message count on the matching beacons and stamps their
 * last message time in seconds.
 */
public class UpdateBeaconMessageTask implements BeaconPostProcessTask {
    @Override
    public void execute(ArrayList<CTBeacon> beacons, int beaconId, boolean didPostMessage) {
        // When no message was posted, nothing changes, not even the timestamp.
        if (!didPostMessage) return;
        // Does not stop at the first match, so every entry that has the id is updated.
        for (CTBeacon beacon : beacons) {
            if (beacon.getId() == beaconId) {
                beacon.setMessageCount(beacon.getMessageCount() + 1);
                // Converts milliseconds to seconds with integer division, so 5999 ms becomes 5.
                beacon.setLastMessageTime(Calendar.getInstance().getTimeInMillis() / 1000);
            }
        }
    }

    public static BeaconPostProcessTask getInstance() {
        return new UpdateBeaconMessageTask();
    }
}
