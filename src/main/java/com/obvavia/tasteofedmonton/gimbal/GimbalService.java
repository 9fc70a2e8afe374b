package com.obvavia.tasteofedmonton.gimbal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralrelix.android.CommunicationManager;
import com.ralrelix.android.PlaceManager;

/**
 * Keeps the location SDK at work in the background: while it runs, places are monitored and
 * their messages received.
 */
public class GimbalService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PlaceManager.getInstance().startMonitoring();
		CommunicationManager.getInstance().startReceivingCommunications();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
