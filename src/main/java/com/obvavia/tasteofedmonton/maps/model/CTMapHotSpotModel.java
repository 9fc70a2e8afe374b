package com.obvavia.tasteofedmonton.maps.model;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A shaded area of a map, from the MapHotSpots table: a circle around its one point, or the
 * polygon of its points ("lat,lng;lat,lng;...").
 */
public class CTMapHotSpotModel {

	/** The hot spot's shape; the Shape column is its ordinal. */
	public enum ShapeType {
		Circle,
		Polygon
	}

	/**
	 * Circle unless the Shape column says otherwise.
	 */
	public ShapeType shapeType = ShapeType.Circle;
	public double radius;
	public int fillColor;
	public int borderColor;
	public float ZIndex;
	private final List<LatLng> mPoints = new ArrayList<LatLng>();

	public ShapeType getShapeType() {
		return shapeType;
	}

	public List<LatLng> getShapePoints() {
		return mPoints;
	}

	/**
	 * Reads the points from their text, "lat,lng" pairs split by ';'.
	 */
	public void setShapePoints(String points) {
		// Cleared first, so reading again replaces the points rather than adding to them.
		mPoints.clear();
		// "53.5,-113.5; 53.6,-113.4" gives two points; trim allows spaces. A pair without a comma
		// or with a bad number throws.
		for (String point : points.split(";")) {
			String[] latLng = point.split(",");
			mPoints.add(new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())));
		}
	}

	/**
	 * Adds the circle around the first point, of the hot spot's radius in metres.
	 */
	public void drawCircle(GoogleMap map, Context context) {
		// Needs at least one point, else it throws; any further points are ignored.
		map.addCircle(new CircleOptions().center(mPoints.get(0)).radius(radius).fillColor(fillColor)
				.strokeColor(borderColor).zIndex(ZIndex));
	}
}
