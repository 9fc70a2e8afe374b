package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' tile layer (see MapView).
 */
public final class TileOverlayOptions {
	private TileProvider mTileProvider;

	public TileOverlayOptions tileProvider(TileProvider tileProvider) {
		mTileProvider = tileProvider;
		return this;
	}

	public TileProvider getTileProvider() {
		return mTileProvider;
	}
}
