package com.obvavia.tasteofedmonton.maps.model;

/**
 * An image laid over a map's rectangle, from the MapOverlays table; the image is a file of the
 * map's folder.
 */
public class CTMapOverlayModel {
	public String image;
	/**
	 * Edges in degrees, from the North, East, South and West columns.
	 */
	public double north;
	public double east;
	public double south;
	public double west;
}
