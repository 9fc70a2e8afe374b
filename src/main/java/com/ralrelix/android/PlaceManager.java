package com.ralrelix.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entry point for place monitoring. While monitoring is on, the listeners hear of the
 * visits the device's beacon radio reports: their starts, ends and sightings.
 */
public final class PlaceManager {
	private static final PlaceManager INSTANCE = new PlaceManager();

	/** Told of visits to places while monitoring is on. */
	public interface PlaceEventListener {
		void onVisitStart(Visit visit);

		void onVisitEnd(Visit visit);

		void onBeaconSighting(Visit visit);
	}

	private final List<PlaceEventListener> listeners = new CopyOnWriteArrayList<PlaceEventListener>();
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

	public void addListener(PlaceEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PlaceEventListener listener) {
		listeners.remove(listener);
	}

	/** The radio reports that the device arrived at the place. */
	public void visitStarted(Visit visit) {
		for (PlaceEventListener listener : listeners) {
			if (isMonitoring()) {
				listener.onVisitStart(visit);
			}
		}
	}

	/** The radio reports that the device left the place. */
	public void visitEnded(Visit visit) {
		for (PlaceEventListener listener : listeners) {
			if (isMonitoring()) {
				listener.onVisitEnd(visit);
			}
		}
	}

	/** The radio reports a sighting of the place's beacon. */
	public void beaconSighted(Visit visit) {
		for (PlaceEventListener listener : listeners) {
			if (isMonitoring()) {
				listener.onBeaconSighting(visit);
			}
		}
	}
}
