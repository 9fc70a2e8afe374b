package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' circle (see MapView), kept as it is given.
 */
public final class CircleOptions {
	private int mFillColor;
	private int mStrokeColor;
	private LatLng mCenter;
	private double mRadius;
	private float mZIndex;

	public CircleOptions fillColor(int color) {
		mFillColor = color;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		mStrokeColor = color;
		return this;
	}

	public CircleOptions center(LatLng center) {
		mCenter = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		mRadius = radius;
		return this;
	}

	public CircleOptions zIndex(float zIndex) {
		mZIndex = zIndex;
		return this;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public double getRadius() {
		return mRadius;
	}
}
