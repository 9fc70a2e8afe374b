package com.obvavia.tasteofedmonton.gimbal.postprocesstasks;

import com.obvavia.tasteofedmonton.enums.BeaconLogType;
import com.obvavia.tasteofedmonton.gimbal.BeaconDbInteractor;
import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconPostProcessTask;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;

/**
 * Records each post-process outcome through BeaconDbInteractor, tagging it as a message when one
 * was posted and as analytics otherwise.
 */
public class LogBeaconResultTask implements BeaconPostProcessTask {

    private final BeaconDbInteractor dbInteractor;

    public static BeaconPostProcessTask getInstance(BeaconDbInteractor dbInteractor) {
        return new LogBeaconResultTask(dbInteractor);
    }

    private LogBeaconResultTask(BeaconDbInteractor dbInteractor) {
        this.dbInteractor = dbInteractor;
    }

    @Override
    public void execute(ArrayList<CTBeacon> beacons, int beaconId, boolean didPostMessage) {
        // The message flag alone picks the log type: true gives Message and false gives Analytics.
        // The beacon list is not used here.
        final BeaconLogType logType = didPostMessage ? BeaconLogType.Message : BeaconLogType.Analytics;
        // Logs once per call using only the id, so it runs even when no beacon in the list has
        // that id.
        dbInteractor.logBeaconData(beaconId, logType);
    }
}
