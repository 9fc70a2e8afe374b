package com.obvavia.tasteofedmonton.maps;

import com.google.android.gms.maps.model.LatLng;

public class CTMapBoundsUtil {

	/**
	 * To enforce strict boundaries an epsilon is used to allow the camera to center "on" borderline
	 * points
	 */
	public static boolean withinBounds(LatLng pos, double nBound, double eBound, double sBound, double wBound) {
		double epsilon = 1E-6;
		double latitude = pos.latitude;
		double longitude = pos.longitude;
		// Lat/lng are compared as plain numbers, so rectangles crossing the antimeridian are not
		// handled.
		return latitude <= (nBound + epsilon) && latitude >= (sBound - epsilon) && longitude <= (eBound + epsilon) && longitude >= (wBound - epsilon);
	}

	/**
	 * 
	 * Method for determining the point of intersection of the line drawn through the current
	 * target and the outside target with the edge of the rectangle made by the coordinates of the
	 * quad points. The edge is the one that the line from the current target crosses, chosen by
	 * comparing the line's angle with the angles of the four corners seen from the current target.
	 * 
	 */
	public static LatLng findPerimeterIntersection(LatLng projectedCenter, LatLng currentTarget, LatLng outsideTarget, LatLng northeast,
			LatLng northwest, LatLng southeast, LatLng southwest) {
		LatLng projectedPoint;

		// Angles are in degrees from east, counterclockwise, in the range (-180, 180]. From a point
		// inside the area, NE lies in [0, 90], NW in [90, 180], SW in [-180, -90] and SE in [-90, 0].
		double gamma = calculateAngle(currentTarget, outsideTarget);
		double neAngle = calculateAngle(currentTarget, northeast);
		double nwAngle = calculateAngle(currentTarget, northwest);
		double swAngle = calculateAngle(currentTarget, southwest);
		double seAngle = calculateAngle(currentTarget, southeast);
		// From a point on the south edge, SW lies due west at 180, which counts as -180 here.
		if (swAngle > 0) {
			swAngle -= 360;
		}

		// Clockwise angle so it is negative
		if (gamma <= neAngle && gamma >= seAngle) {
			// East Edge
			// x coord remains unaffected. use the y component of the getLineLineIntersection.
			projectedPoint = getLineLineIntersection(currentTarget.longitude, currentTarget.latitude, outsideTarget.longitude,
					outsideTarget.latitude, northeast.longitude, northeast.latitude, southeast.longitude, southeast.latitude);
			// The longitude is snapped to the edge exactly so that rounding cannot leave the point
			// just outside.
			projectedPoint = new LatLng(projectedPoint.latitude, northeast.longitude);
		} else if (gamma >= neAngle && gamma <= nwAngle) {
			// North Edge
			// y coord remains unnaffected. Use the x component of the getLineLineIntersection.
			projectedPoint = getLineLineIntersection(currentTarget.longitude, currentTarget.latitude, outsideTarget.longitude,
					outsideTarget.latitude, northwest.longitude, northwest.latitude, northeast.longitude, northeast.latitude);
			projectedPoint = new LatLng(northeast.latitude, projectedPoint.longitude);
		} else if (gamma >= nwAngle || gamma <= swAngle) {
			// West Edge
			// x coord remains unnaffected. use the y component of the getLineLineIntersection.
			projectedPoint = getLineLineIntersection(currentTarget.longitude, currentTarget.latitude, outsideTarget.longitude,
					outsideTarget.latitude, northwest.longitude, northwest.latitude, southwest.longitude, southwest.latitude);
			projectedPoint = new LatLng(projectedPoint.latitude, northwest.longitude);
		} else {
			// South Edge
			// y coord remains unnaffected. Use the x component of the getLineLineIntersection.
			projectedPoint = getLineLineIntersection(currentTarget.longitude, currentTarget.latitude, outsideTarget.longitude,
					outsideTarget.latitude, southwest.longitude, southwest.latitude, southeast.longitude, southeast.latitude);
			projectedPoint = new LatLng(southeast.latitude, projectedPoint.longitude);
		}

		return projectedPoint;
	}

	/**
	 * Method for calculating the point at which two 2d lines intersect
	 */
	private static LatLng getLineLineIntersection(double p0_x, double p0_y, double p1_x, double p1_y, double p2_x, double p2_y, double p3_x,
			double p3_y) {

		double det1 = det(p0_x, p0_y, p1_x, p1_y);
		double det2 = det(p2_x, p2_y, p3_x, p3_y);

		double a1 = p0_x - p1_x;
		double b1 = p0_y - p1_y;
		double a2 = p2_x - p3_x;
		double b2 = p2_y - p3_y;

		double x, y;
		double denominator;
		denominator = det(a1, b1, a2, b2);

		if (denominator == 0) {
			// Lines are parallel;
			return null;
		} else {
			x = det(det1, a1, det2, a2) / denominator;
			y = det(det1, b1, det2, b2) / denominator;
			// Inputs are (x=lng, y=lat), so the result is rebuilt as LatLng(y, x). A null return
			// for parallel lines is used by the caller without a check.
			return new LatLng(y, x);
		}

	}

	private static double det(double a, double b, double c, double d) {
		return a * d - b * c;
	}

	/**
	 * Method for calculating the angle of a line from x origin to the point in counterclockwise degrees
	 */
	public static double calculateAngle(LatLng origin, LatLng point) {
		double angle = 0;
		// Longitude is used as x and latitude as y with no projection, so angles are in degree
		// space and not true screen bearings.
		angle = (Math.atan2(point.latitude - origin.latitude, point.longitude - origin.longitude) * 180) / Math.PI;

		return angle;
	}

}
