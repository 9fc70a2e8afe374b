package com.ralrelix.location.established;

import com.ralrelix.internal.persistence.KeyValueStore;

import java.io.IOException;
import java.util.List;

/**
 * Persists detector state under the keys QUEUE, ACTIVE_TRIP and ACTIVE_VISIT; the detector also
 * writes LAST_ADD through the store field.
 */
public final class TripStateStore {
	KeyValueStore store;

	public TripStateStore(KeyValueStore store) {
		this.store = store;
	}

	/**
	 * A null list stores null. Otherwise the list is copied to an array because it is read back as
	 * Fix[].class.
	 */
	public final void saveQueue(List<Fix> fixes) throws IOException {
		if (fixes == null) {
			store.put("QUEUE", null);
			return;
		}
		Fix[] array = new Fix[fixes.size()];
		for (int i = 0; i < fixes.size(); i++) {
			array[i] = fixes.get(i);
		}
		store.put("QUEUE", array);
	}

	public final ActiveTrip getActiveTrip() {
		return store.get("ACTIVE_TRIP", ActiveTrip.class);
	}

	/**
	 * Passing null clears the active trip.
	 */
	public final void setActiveTrip(ActiveTrip trip) throws IOException {
		store.put("ACTIVE_TRIP", trip);
	}

	public final ActiveVisit getActiveVisit() {
		return store.get("ACTIVE_VISIT", ActiveVisit.class);
	}

	public final void setActiveVisit(ActiveVisit visit) throws IOException {
		store.put("ACTIVE_VISIT", visit);
	}
}
