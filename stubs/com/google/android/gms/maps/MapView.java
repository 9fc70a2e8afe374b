package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' map view: the served play-services-maps draws nothing without Google
 * Play services, which can't be had here. It hands over a GoogleMap that keeps what the app adds
 * (markers, circles, polygons, overlays, the camera) so that it can be read, and that calls the
 * ready, loaded and camera-change callbacks as the real map does. It draws nothing.
 */
public class MapView extends FrameLayout {
	private final GoogleMap mMap;

	public MapView(Context context, GoogleMapOptions options) {
		super(context);
		mMap = new GoogleMap(options);
	}

	/**
	 * Empty here; Maps' view needs each lifecycle call forwarded.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	/**
	 * Hands the map to the callback once this view's work on the main thread is done.
	 */
	public void getMapAsync(final OnMapReadyCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(mMap);
			}
		});
	}
}
