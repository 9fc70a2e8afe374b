package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker (see MapView): the marker that its options put on the map, as
 * the map's listeners are handed it.
 */
public final class Marker {
	private final MarkerOptions mOptions;

	public Marker(MarkerOptions options) {
		mOptions = options;
	}

	public String getTitle() {
		return mOptions.getTitle();
	}
}
