package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for Google Maps' start-up (see MapView): there is nothing to start.
 */
public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static int initialize(Context context) {
		return 0;
	}
}
