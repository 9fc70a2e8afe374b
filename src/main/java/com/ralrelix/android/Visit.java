package com.ralrelix.android;

/**
 * A visit to a monitored place.
 */
public final class Visit {
	private final Place place;

	public Visit(Place place) {
		// PlaceManager reads getPlace().getName(), so a visit without a place fails there.
		this.place = place;
	}

	public Place getPlace() {
		return place;
	}

	@Override
	public String toString() {
		return "Visit[" + place + "]";
	}
}
