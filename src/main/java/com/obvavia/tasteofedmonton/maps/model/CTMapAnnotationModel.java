package com.obvavia.tasteofedmonton.maps.model;

/**
 * A named point of a map, from the MapAnnotations table (X the longitude, Y the latitude).
 */
public class CTMapAnnotationModel {
	public int _id;
	public String name;
	public double lat;
	public double lng;
}
