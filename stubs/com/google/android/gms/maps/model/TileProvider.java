package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' tile source (see MapView).
 */
public interface TileProvider {
	/** The tile for no tile at that place. */
	Tile NO_TILE = new Tile(-1, -1, null);

	Tile getTile(int x, int y, int zoom);
}
