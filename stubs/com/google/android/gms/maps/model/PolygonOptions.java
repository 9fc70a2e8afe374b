package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' polygon (see MapView), kept as it is given.
 */
public final class PolygonOptions {
	private final List<LatLng> mPoints = new ArrayList<LatLng>();
	private int mFillColor;
	private int mStrokeColor;
	private float mStrokeWidth;
	private boolean mGeodesic;
	private float mZIndex;

	public PolygonOptions fillColor(int color) {
		mFillColor = color;
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		mStrokeColor = color;
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		mStrokeWidth = width;
		return this;
	}

	public PolygonOptions geodesic(boolean geodesic) {
		mGeodesic = geodesic;
		return this;
	}

	public PolygonOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points) {
			mPoints.add(point);
		}
		return this;
	}

	public PolygonOptions zIndex(float zIndex) {
		mZIndex = zIndex;
		return this;
	}

	public List<LatLng> getPoints() {
		return mPoints;
	}
}
