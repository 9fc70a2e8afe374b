package com.ralrelix.location.established;

import java.util.UUID;

/**
 * A way travelled between two places: where its first trip started and ended, and how many trips
 * took it.
 */
public class Route {
	private final String id = UUID.randomUUID().toString();
	private Centroid start;
	private Centroid end;
	private int trips;

	public String getId() {
		return id;
	}

	/**
	 * Only the first trip sets start and end; later trips only raise the count.
	 */
	public void put(ActiveTrip trip) {
		if (trips == 0) {
			start = trip.getStartFix();
			end = trip.getEndFix();
		}
		trips++;
	}

	public Centroid getStart() {
		return start;
	}

	public Centroid getEnd() {
		return end;
	}
}
