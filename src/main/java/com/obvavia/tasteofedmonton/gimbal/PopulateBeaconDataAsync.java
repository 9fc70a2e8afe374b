/*
 * Builds beacon data off the main thread: doInBackground hands the BeaconCreationTask a new empty
 * list, and onPostExecute passes whatever list create returns to the callback on the UI thread.
 */
package com.obvavia.tasteofedmonton.gimbal;

import android.os.AsyncTask;

import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconCreationTask;
import com.obvavia.tasteofedmonton.gimbal.interfaces.OnBeaconDataReadyCallback;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;

import java.util.ArrayList;

public class PopulateBeaconDataAsync extends AsyncTask<Void, Void, ArrayList<CTBeacon> > {
	private final BeaconCreationTask task;
	private final OnBeaconDataReadyCallback callback;
	
	public PopulateBeaconDataAsync(BeaconCreationTask task, OnBeaconDataReadyCallback callback) {
		this.task = task;
		this.callback = callback;
	}
	
	@Override
	protected ArrayList<CTBeacon> doInBackground(Void... voids) {
		ArrayList<CTBeacon> beacons = new ArrayList<CTBeacon>();
		// The callback receives the list that create returns, which need not be the one passed in.
		return task.create(beacons);
	}
	
	@Override
	protected void onPostExecute(ArrayList<CTBeacon> beacons) {
		callback.onBeaconDataReady(beacons);
	}
}
