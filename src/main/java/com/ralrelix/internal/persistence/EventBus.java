package com.ralrelix.internal.persistence;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's switches, kept in SharedPreferences: publishing one stores its new value and tells the
 * listeners of its key.
 */
public class EventBus {
	private static final String SEND_PLACE_STATE_TO_SERVER = "sendPlaceStateToServer";

	private final SharedPreferences preferences;
	private final List<EventListener> listeners = new ArrayList<EventListener>();
	/**
	 * Parallel to listeners: keys.get(i) is the key of listeners.get(i). A listener added for two
	 * keys appears twice.
	 */
	private final List<String> keys = new ArrayList<String>();

	public EventBus(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public synchronized void addListener(EventListener listener, String key) {
		listeners.add(listener);
		keys.add(key);
	}

	public void publish(String key, boolean value) {
		// The value is stored before any listener is told, so a listener reading the preferences
		// sees it.
		preferences.edit().putBoolean(key, value).commit();
		List<EventListener> toTell = new ArrayList<EventListener>();
		// Listeners are gathered under the lock but told outside it, so a slow listener does not
		// block addListener or another publish.
		synchronized (this) {
			for (int i = 0; i < keys.size(); i++) {
				if (keys.get(i).equals(key)) {
					toTell.add(listeners.get(i));
				}
			}
		}
		for (EventListener listener : toTell) {
			listener.onEvent(key, Boolean.valueOf(value));
		}
	}

	/**
	 * Off until it is published as on.
	 */
	public boolean shouldSendPlaceStateToServer() {
		// A missing key reads as false.
		return preferences.getBoolean(SEND_PLACE_STATE_TO_SERVER, false);
	}
}
