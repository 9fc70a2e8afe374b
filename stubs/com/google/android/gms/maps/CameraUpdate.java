package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Maps' camera move (see MapView): the camera it gives from the current one.
 */
public abstract class CameraUpdate {

	abstract CameraPosition apply(CameraPosition current);
}
