package com.obvavia.tasteofedmonton.gimbal;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.obvavia.tasteofedmonton.EventApplication;
import com.ralrelix.android.CommunicationManager;
import com.ralrelix.android.PlaceManager;
import com.ralrelix.android.Visit;

/**
 * Keeps the location SDK at work in the background: while it runs, places are monitored and
 * their messages received, each visit runs through the beacon rules, and a visit that passes them
 * posts its beacon's notification. The rules' controller is the app's (see GimbalManager), so a
 * restart of this service keeps its message interval clocks.
 */
public class GimbalService extends Service implements PlaceManager.PlaceEventListener, GimbalLogicController.onResultListener {
	private GimbalLogicController mController;

	@Override
	public void onCreate() {
		super.onCreate();
		// The controller belongs to the app, so its state outlives this service. This service only
		// adds itself as a listener of its results.
		mController = EventApplication.getGimbalManager().getLogicController();
		mController.addOnResultListener(this);
		PlaceManager.getInstance().addListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Monitoring and messages are started on every start command, including the system's
		// restart of a sticky service. START_STICKY has the system restart the service after it is
		// killed, with a null intent, which is never read here.
		PlaceManager.getInstance().startMonitoring();
		CommunicationManager.getInstance().startReceivingCommunications();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		PlaceManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onVisitStart(Visit visit) {
		mController.handleVisitStart(visit);
	}

	@Override
	public void onVisitEnd(Visit visit) {
		mController.handleVisitEnd(visit);
	}

	@Override
	public void onBeaconSighting(Visit visit) {
		mController.handleBeaconSighting(visit);
	}

	@Override
	public void onResult(Boolean result, boolean visitStart, Bundle b) {
		// Only a visit that passed the rules posts a notification, built from the bundle the
		// controller handed over.
		if (result) {
			GimbalManager.displayNotification(this, b);
		}
	}
}
