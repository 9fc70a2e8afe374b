package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' image reference (see MapView): the file an image comes from.
 */
public final class BitmapDescriptor {
	private final String mPath;

	BitmapDescriptor(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}
}
