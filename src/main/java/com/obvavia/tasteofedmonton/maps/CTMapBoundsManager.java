package com.obvavia.tasteofedmonton.maps;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * 
 * A class for managing background bounding of maps. Call getInstance to create a manager and
 * getBoundedCameraListener to retrieve the OnCameraChangelistener. This listener will then be used
 * for detecting any changes in the maps camera state. When a out of bounds condition occurs the
 * CallBack will be used to change the camera state.
 */
public class CTMapBoundsManager {
	
    private final float mMinZoom, mMaxZoom;
    private final double mNorthBoundLat, mEastBoundLng, mSouthBoundLat, mWestBoundLng;
    private LatLng mLastTargetCoordinate;
    
    
    /**
     * A zoom limit of 0 means that limit is not set; the bounds are in degrees.
     */
    private CTMapBoundsManager(float minZoom, float maxZoom, double northBoundLat, double eastBoundLong, double southBoundLat, double westBoundLong) {
    	this.mMinZoom = minZoom;
    	this.mMaxZoom = maxZoom;
    	this.mNorthBoundLat = northBoundLat;
    	this.mEastBoundLng = eastBoundLong;
    	this.mSouthBoundLat = southBoundLat;
    	this.mWestBoundLng = westBoundLong;
    }
    
    public static CTMapBoundsManager getInstance(float minZoom, float maxZoom, double northBoundLat, double eastBoundLong, double southBoundLat, double westBoundLong) {
		return new CTMapBoundsManager(minZoom, maxZoom, northBoundLat, eastBoundLong, southBoundLat, westBoundLong);
    }
    
    /**
     * Returns a base listener ONLY restricting the maximum and minimum zoom of the map
     * 
     * Expected be used with OnCameraChangeListener.onCameraChangeListener(cb)
     * @param cb callback used to update the camera
     * @return the listener
     */
    private GoogleMap.OnCameraChangeListener getZoomRestrictionListener(final CTBoundsCallback cb) {
    	
    	GoogleMap.OnCameraChangeListener zoomListener = new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// Single & evaluates both sides but gives the same result as && here.
				boolean zoomMaxUpdate = cameraPosition.zoom > mMaxZoom && mMaxZoom != 0;
				boolean zoomMinUpdate = cameraPosition.zoom < mMinZoom & mMinZoom != 0;
				
				if (zoomMaxUpdate) {
					// Only one zoom limit is corrected per camera change; the corrected move
					// triggers another change event.
					cb.updateCamera(true, mMaxZoom, cameraPosition.target, cameraPosition.tilt, cameraPosition.bearing);
				} else if (zoomMinUpdate) {
					cb.updateCamera(true, mMinZoom, cameraPosition.target, cameraPosition.tilt, cameraPosition.bearing);
				}
				
			}
    		
    	};
    	
    	return zoomListener;
    	
    }
    
    /**
     * This listener restricts the maximum and minimum zoom of the camera, as well as forcing the
     * camera to stay within global bounds. This is done by bouncing the camera off the edge of the
     * global bounds
     * 
     * Expected be used with OnCameraChangeListener.onCameraChangeListener(cb)
     * @param cb callback used to update the camera
     * @return the listener
     */
	private GoogleMap.OnCameraChangeListener getZoomAndBoundRestrictionListener(final CTBoundsCallback cb) {

		final LatLng northwest, northeast, southwest, southeast;
		final LatLng centerPoint;

		// All four corners are built from the two latitudes and two longitudes, so the bounds are
		// always an axis-aligned rectangle.
		northwest = new LatLng(mNorthBoundLat, mWestBoundLng);
		southeast = new LatLng(mSouthBoundLat, mEastBoundLng);
		northeast = new LatLng(mNorthBoundLat, mEastBoundLng);
		southwest = new LatLng(mSouthBoundLat, mWestBoundLng);

		// The center is the midpoint, e.g. N 53.6/S 53.5 and E -113.4/W -113.6 give (53.55,
		// -113.5).
		centerPoint = new LatLng((northeast.latitude - southwest.latitude) / 2.0 + southwest.latitude, (northeast.longitude - southwest.longitude)
				/ 2.0 + southwest.longitude);
		// This is only set once, to the center; the listener never updates it, so every correction
		// projects from the center.
		mLastTargetCoordinate = centerPoint;

		GoogleMap.OnCameraChangeListener zoomBoundListener = new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				
				float updateZoomLevel = cameraPosition.zoom;
				
				boolean zoomMaxUpdate = cameraPosition.zoom > mMaxZoom && mMaxZoom != 0;
				boolean zoomMinUpdate = cameraPosition.zoom < mMinZoom & mMinZoom != 0;
				
				// Adjust proposed zoom if it is out of bounds
				if (zoomMaxUpdate) {
					updateZoomLevel = mMaxZoom;
				} else if (zoomMinUpdate) {
					updateZoomLevel = mMinZoom;
				} 

				// Do not correct bounds if the camera is in the selected boundary
				if (CTMapBoundsUtil.withinBounds(cameraPosition.target, mNorthBoundLat, mEastBoundLng, mSouthBoundLat, mWestBoundLng)
						|| (mNorthBoundLat == -1 && mEastBoundLng == -1 && mSouthBoundLat == -1 && mWestBoundLng == -1)) {
					// The current camera center is within bounds just check zoom and return
					if (cameraPosition.zoom != updateZoomLevel) {
						cb.updateCamera(true, updateZoomLevel, cameraPosition.target, cameraPosition.tilt, cameraPosition.bearing);
					}
					
				} else {
					// An out-of-bounds target is pulled back to where the line from the center
					// toward it crosses the rectangle edge.
					LatLng adjustmentPosition = CTMapBoundsUtil.findPerimeterIntersection(centerPoint, mLastTargetCoordinate,
							cameraPosition.target, northeast, northwest, southeast, southwest);

					Log.d(getClass().toString(), "Camera is out of bounds. Camera Position is at lat: " + cameraPosition.target.latitude
							+ " long: " + cameraPosition.target.longitude + " Updating Camera to: lat: " + adjustmentPosition.latitude + " long: "
							+ adjustmentPosition.longitude);

					// The zoom correction is applied in the same update, so one camera move fixes
					// both.
					cb.updateCamera(true, updateZoomLevel, adjustmentPosition, cameraPosition.tilt, cameraPosition.bearing);
					
				}
				
			}

		};

		return zoomBoundListener;

	}

    /**
     * Gets a OnCameraChangeListener for handling the creation of bounded camera behaviour
     * 
     * @param mCallBack callback used to update the camera
     * @return the listener, or null if no restrictions are set
     */
    public GoogleMap.OnCameraChangeListener getBoundedCameraListener(CTBoundsCallback mCallBack) {
    
    	boolean useMinimalzoom, useBoundBehaviour; 
    
    	// first make sure we have some restriction set
		useMinimalzoom = mNorthBoundLat == 0 && mSouthBoundLat == 0 ? false : true;
		
		// Also need to make sure we have a restriction
		useBoundBehaviour = mMaxZoom == 0 && mMinZoom == 0 ? false : true;
		
		// Don't add listener if we have no restrictions
		if (useMinimalzoom) {
			// Bound mode wins whenever bounds exist, and it applies the zoom limits too.
			return getZoomAndBoundRestrictionListener(mCallBack);
		} else if (useBoundBehaviour) {
			return getZoomRestrictionListener(mCallBack);
		} else {
			return null;
		}
	}

}
