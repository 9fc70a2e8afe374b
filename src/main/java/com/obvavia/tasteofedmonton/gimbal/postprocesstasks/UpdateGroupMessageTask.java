package com.obvavia.tasteofedmonton.gimbal.postprocesstasks;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconPostProcessTask;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Finds the posting beacon's group, then updates the group counters on every beacon in that group.
 */
public class UpdateGroupMessageTask implements BeaconPostProcessTask {
    @Override
    public void execute(ArrayList<CTBeacon> beacons, int beaconId, boolean didPostMessage) {
        // -1 means no match. If no beacon has the id, or the matching beacon's group id is itself
        // -1, no beacon is updated.
        int groupId = -1;
        // Does not break, so if several beacons share the id, the last one's group wins.
        for (CTBeacon beacon : beacons) {
            if (beacon.getId() == beaconId) {
                groupId = beacon.getGroupId();
            }
        }

        if (groupId != -1) {
            // The posting beacon itself is in its own group, so it is updated too. Example:
            // beacons 1 and 2 in group 7 and beacon 3 in group 9, with beaconId 1 and a posted
            // message: beacons 1 and 2 each gain one group message and one hit, and beacon 3 is
            // unchanged.
            for (CTBeacon beacon : beacons) {
                if (beacon.getGroupId() == groupId) {
                    if (didPostMessage) {
                        beacon.setGroupMessageCount(beacon.getGroupMessageCount() + 1);
                        // A new Calendar is read for each beacon, so beacons in the same group can
                        // get timestamps one second apart if a second boundary passes during the
                        // loop.
                        beacon.setLastGroupMessageTime(Calendar.getInstance().getTimeInMillis() / 1000);
                    }
                    // Counted on every run, whether or not a message was posted.
                    beacon.setGroupHitCount(beacon.getGroupHitCount() + 1);
                }
            }
        }
    }

    public static BeaconPostProcessTask getInstance() {
        return new UpdateGroupMessageTask();
    }
}
