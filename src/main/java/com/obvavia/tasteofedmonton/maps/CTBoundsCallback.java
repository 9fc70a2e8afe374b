package com.obvavia.tasteofedmonton.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * 
 * A simple class to enable CallBacks for updating the map camera
 * 
 */
public interface CTBoundsCallback {
	
	/**
	 * Whether the camera should be animated to the new position or if it
	 * should go directly to the position without user perceived movement
	 */
	public void updateCamera(boolean animated, float zoom, LatLng target, float tilt, float bearing);

}
