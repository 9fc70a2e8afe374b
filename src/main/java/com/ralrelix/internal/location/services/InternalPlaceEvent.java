package com.ralrelix.internal.location.services;

/**
 * An arrival at or a departure from a place, as the server takes it.
 */
public class InternalPlaceEvent {
	/**
	 * These strings are the only types PlaceManager sends.
	 */
	public static final String ARRIVAL = "ARRIVAL";
	public static final String DEPARTURE = "DEPARTURE";

	private final String placeId;
	private final String type;
	private final long time;

	public InternalPlaceEvent(String placeId, String type, long time) {
		this.placeId = placeId;
		this.type = type;
		// time is in ms since the epoch, taken when PlaceManager hears the radio's report.
		this.time = time;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getType() {
		return type;
	}

	public long getTime() {
		return time;
	}
}
