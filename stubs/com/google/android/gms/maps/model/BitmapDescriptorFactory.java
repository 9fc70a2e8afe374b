package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' image references (see MapView).
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromPath(String absolutePath) {
		return new BitmapDescriptor(absolutePath);
	}
}
