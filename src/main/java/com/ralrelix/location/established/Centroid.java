package com.ralrelix.location.established;

/**
 * A point on the earth in degrees.
 */
public class Centroid {
	/**
	 * This is the earth's mean radius in meters.
	 */
	private static final double EARTH_RADIUS_METERS = 6371008.8D;

	protected double latitude;
	protected double longitude;

	/**
	 * This constructor is for reading stored values through Jackson's field access.
	 */
	protected Centroid() {
	}

	public Centroid(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The great-circle (haversine) distance.
	 */
	public double metersTo(Centroid other) {
		double dLat = Math.toRadians(other.latitude - latitude);
		double dLon = Math.toRadians(other.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(other.latitude))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// min(1, …) keeps rounding from pushing asin past 1, which would give NaN. For example,
		// one degree of latitude gives about 111195 m.
		return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1D, Math.sqrt(a)));
	}

	public boolean isClose(Centroid other, double meters) {
		// The test is strict: a point exactly meters away is not close.
		return metersTo(other) < meters;
	}
}
