package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' map options (see MapView): the map type and which controls show.
 */
public final class GoogleMapOptions {
	int mMapType = GoogleMap.MAP_TYPE_NORMAL;
	boolean mLiteMode;

	public GoogleMapOptions mapType(int mapType) {
		mMapType = mapType;
		return this;
	}

	/**
	 * The control setters below drop their argument; Maps keeps each.
	 */
	public GoogleMapOptions compassEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions zoomGesturesEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions liteMode(boolean liteMode) {
		mLiteMode = liteMode;
		return this;
	}

	public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
		return this;
	}
}
