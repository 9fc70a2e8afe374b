package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' ground overlay (see MapView): an image laid over a rectangle.
 */
public final class GroundOverlayOptions {
	private BitmapDescriptor mImage;
	private LatLngBounds mBounds;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		mImage = image;
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		mBounds = bounds;
		return this;
	}

	public BitmapDescriptor getImage() {
		return mImage;
	}

	public LatLngBounds getBounds() {
		return mBounds;
	}
}
