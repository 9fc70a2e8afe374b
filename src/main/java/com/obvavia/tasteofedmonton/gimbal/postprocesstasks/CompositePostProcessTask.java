package com.obvavia.tasteofedmonton.gimbal.postprocesstasks;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconPostProcessTask;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;

/**
 * Runs a list of post-process tasks as one task, passing identical arguments to each in list
 * order.
 */
public class CompositePostProcessTask implements BeaconPostProcessTask {

    /**
     * Kept by reference, not copied, so later changes to the caller's list change which tasks run.
     */
    private final ArrayList<BeaconPostProcessTask> tasks;

    public static BeaconPostProcessTask getInstance(ArrayList<BeaconPostProcessTask> tasks) {
        return new CompositePostProcessTask(tasks);
    }

    private CompositePostProcessTask(ArrayList<BeaconPostProcessTask> tasks) {
        this.tasks = tasks;
    }

    @Override
    public void execute(ArrayList<CTBeacon> beacons, int beaconId, boolean didPostMessage) {
        // Runs the tasks one after another, so a later task sees any beacon changes made by an
        // earlier one. An empty list does nothing, and an exception in one task stops the tasks
        // after it.
        for (BeaconPostProcessTask task : tasks) {
            task.execute(beacons, beaconId, didPostMessage);
        }
    }
}
