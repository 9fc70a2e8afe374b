package com.ralrelix.internal.location.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The place state: the latest arrival or departure heard for each place.
 */
public class PlaceEventService {
	/**
	 * One entry per place ID. A later event replaces the value but keeps the place's first
	 * position in the map.
	 */
	private final Map<String, InternalPlaceEvent> latest = new LinkedHashMap<String, InternalPlaceEvent>();

	public synchronized void onPlaceEvent(InternalPlaceEvent event) {
		latest.put(event.getPlaceId(), event);
	}

	/**
	 * @return the latest event of each place, oldest first
	 */
	public synchronized List<InternalPlaceEvent> getPlaceEvents() {
		// The list is a copy. The sort is stable, so events with equal times keep the map's order.
		List<InternalPlaceEvent> events = new ArrayList<InternalPlaceEvent>(latest.values());
		Collections.sort(events, new Comparator<InternalPlaceEvent>() {
			@Override
			public int compare(InternalPlaceEvent first, InternalPlaceEvent second) {
				return Long.compare(first.getTime(), second.getTime());
			}
		});
		return events;
	}
}
