package com.ralrelix.android;

/**
 * A place the SDK monitors, known by its name: for a beacon, its identifier.
 */
public final class Place {
	private final String name;

	public Place(String name) {
		// The name is kept as given, and PlaceManager uses it as the place ID of the events it
		// records.
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Place[" + name + "]";
	}
}
