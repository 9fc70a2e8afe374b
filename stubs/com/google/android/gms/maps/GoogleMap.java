package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' map (see MapView): it keeps what is added to it and its camera, tells
 * the camera listener of each camera move, and the info window listener of the taps that
 * clickInfoWindow stands for.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;

	/** Told when the map has loaded its tiles. */
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	/** Told of each camera move. */
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	/** Told of a tap on a marker's info window. */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private final List<CircleOptions> mCircles = new ArrayList<CircleOptions>();
	private final List<PolygonOptions> mPolygons = new ArrayList<PolygonOptions>();
	private final List<GroundOverlayOptions> mGroundOverlays = new ArrayList<GroundOverlayOptions>();
	private final List<TileOverlayOptions> mTileOverlays = new ArrayList<TileOverlayOptions>();
	private int mMapType;
	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private OnCameraChangeListener mCameraListener;
	private OnInfoWindowClickListener mInfoWindowListener;

	public GoogleMap(GoogleMapOptions options) {
		mMapType = options.mMapType;
	}

	/**
	 * Called on the main looper's next turn here; Maps waits until the tiles have rendered.
	 */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mCameraListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowListener = listener;
	}

	/**
	 * The device's tap on the info window of the marker added with these options, which this
	 * stand-in does not draw.
	 */
	public void clickInfoWindow(MarkerOptions options) {
		if (mInfoWindowListener != null) {
			mInfoWindowListener.onInfoWindowClick(new Marker(options));
		}
	}

	public void moveCamera(CameraUpdate update) {
		mCamera = update.apply(mCamera);
		if (mCameraListener != null) {
			mCameraListener.onCameraChange(mCamera);
		}
	}

	/**
	 * Jumps at once with one listener call, unlike Maps, which animates.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public void setMapType(int mapType) {
		mMapType = mapType;
	}

	public int getMapType() {
		return mMapType;
	}

	public void addTileOverlay(TileOverlayOptions options) {
		mTileOverlays.add(options);
	}

	public void addCircle(CircleOptions options) {
		mCircles.add(options);
	}

	public void addGroundOverlay(GroundOverlayOptions options) {
		mGroundOverlays.add(options);
	}

	/**
	 * These return nothing here; Maps' add methods return the drawn object.
	 */
	public void addMarker(MarkerOptions options) {
		mMarkers.add(options);
	}

	public void addPolygon(PolygonOptions options) {
		mPolygons.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return mMarkers;
	}

	public List<CircleOptions> getCircles() {
		return mCircles;
	}

	public List<PolygonOptions> getPolygons() {
		return mPolygons;
	}

	public List<GroundOverlayOptions> getGroundOverlays() {
		return mGroundOverlays;
	}

	public List<TileOverlayOptions> getTileOverlays() {
		return mTileOverlays;
	}
}
