package com.ralrelix.android;

/**
 * The SDK's entry point for place monitoring.
 */
public final class PlaceManager {
	private static final PlaceManager INSTANCE = new PlaceManager();

	private boolean monitoring;

	private PlaceManager() {
	}

	public static PlaceManager getInstance() {
		return INSTANCE;
	}

	public synchronized void startMonitoring() {
		monitoring = true;
	}

	public synchronized boolean isMonitoring() {
		return monitoring;
	}
}
