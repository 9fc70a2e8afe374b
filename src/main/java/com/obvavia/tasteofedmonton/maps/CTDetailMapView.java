package com.obvavia.tasteofedmonton.maps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.MapActionSource;
import com.obvavia.tasteofedmonton.maps.model.CTMapAnnotationModel;
import com.obvavia.tasteofedmonton.maps.model.CTMapHotSpotModel;
import com.obvavia.tasteofedmonton.maps.model.CTMapModel;
import com.obvavia.tasteofedmonton.maps.model.CTMapOverlayModel;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.io.File;

/**
 * 
 * Handles rendering of complex embedded map items.
 * 
 *
 */
public class CTDetailMapView extends FrameLayout {

	/**
	 * Used for specifying the "Normal" height for existing item detail embedded maps.
	 */
	private static final int DEFAULT_MAPVIEW_HEIGHT = 180;
	
	/**
	 * The default zoom level to apply when just a single point is on the map.
	 * 
	 * Also serves as the maximum zoom level of the map.
	 */
	private static final int DEFAULT_ZOOM = 18;

	private int mMapViewHeight = DEFAULT_MAPVIEW_HEIGHT, mMapId, mParentId, mDataTypeIndex;
	private MapView mapView;
	private View mClickHandler;
	private DataType mDataType;
	private CameraUpdate mUpdate;

	public CTDetailMapView(Context context, int mapId, int parentId, DataType dataType, int dataTypeIndex) {
		super(context);
		this.mMapId = mapId;
		this.mParentId = parentId;
		this.mDataType = dataType;
		this.mDataTypeIndex = dataTypeIndex;
		assignLayoutParams();
		addClickHandler();
	}

	public CTDetailMapView(Context context, int mapId, int parentId, DataType dataType, int dataTypeIndex, int height) {
		super(context);
		this.mMapId = mapId;
		this.mParentId = parentId;
		this.mDataType = dataType;
		this.mDataTypeIndex = dataTypeIndex;
		setMapViewHeight(height);
		assignLayoutParams();
		addClickHandler();
	}

	private void assignLayoutParams() {
		// Height is kept unscaled and turned into pixels here, so a height set after construction
		// has no effect until this runs again.
		LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, SeedUtils.getScaledPixels(mMapViewHeight, getContext()));
		this.setLayoutParams(fl);
	}

	/**
	 * Creates an invisible view that sits on top of the entire MapView object.
	 * 
	 * If the user clicks within the map area navigate them to the details of the map.
	 */
	private void addClickHandler() {
		// The overlay must stay above the MapView, which is added later, so setMapModel calls
		// bringToFront after adding the map.
		mClickHandler = new View(getContext());
		mClickHandler.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mClickHandler.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The map screen receives an array of ids; this embedded map always sends only the
				// one parent id.
				int[] id = new int[1];
				id[0] = mParentId;

				Intent ctMapActivityIntent = new Intent();
				ctMapActivityIntent.putExtra("com.obvavia.mapid", Long.valueOf(mMapId));
				ctMapActivityIntent.putExtra("com.obvavia.datatype", mDataType);
				ctMapActivityIntent.putExtra("com.obvavia.datatypeindex", mDataTypeIndex);
				ctMapActivityIntent.putExtra("com.obvavia.actionsource", MapActionSource.MapItemDispatch);
				ctMapActivityIntent.putExtra("com.obvavia.dataids", id);
				// The target activity is found by name inside this app's package, so renaming or
				// moving CTMapsActivity breaks this link silently.
				ctMapActivityIntent.setClassName(getContext().getPackageName(), getContext().getPackageName() + ".maps.CTMapsActivity");
				// The context may not be an Activity, so a new task is needed for startActivity to
				// work from here.
				ctMapActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getContext().startActivity(ctMapActivityIntent);

			}
		});
		addView(mClickHandler);
	}

	/**
	 * Main method for assigning model object to drawing resources.
	 * 
	 * @param mapModel the map to display
	 */
	@SuppressWarnings("deprecation")
	public void setMapModel(final CTMapModel mapModel) {

		GoogleMapOptions options = new GoogleMapOptions();

		//disables compass and gestures
		options.mapType(GoogleMap.MAP_TYPE_NORMAL)
		.compassEnabled(false)
		.rotateGesturesEnabled(false)
		.tiltGesturesEnabled(false)
		.scrollGesturesEnabled(false)
		.zoomControlsEnabled(false)
		.zoomGesturesEnabled(false);

		// If there are overlays don't use lite mode.
		if (mapModel.activeOverlays.size() == 0 && mapModel.baseTilesEnabled) {
			// Lite mode is used only when the map has no ground overlays and shows the normal base
			// tiles; otherwise the full map is needed to draw the custom layers.
			options.liteMode(true).mapToolbarEnabled(false);
		}

		// The Maps API must be initialized before the MapView is built.
		MapsInitializer.initialize(getContext());
		mapView = new MapView(getContext(), options);
		// Create empty Bundle, no saved state is needed.
		Bundle saveInstanceStateBundle = new Bundle();
		// The MapView only renders when its lifecycle is forwarded; this view never sends pause or
		// destroy.
		mapView.onCreate(saveInstanceStateBundle);
		mapView.onResume();
		addView(mapView);
		// Adding the map put it above the click overlay, so the overlay is raised again to keep
		// taking every tap.
		mClickHandler.bringToFront();

		mapView.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(final GoogleMap googleMap) {
				// Drawing waits for the map to finish loading, because newLatLngBounds needs a
				// laid-out map with a known size.
				googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

					@Override
					public void onMapLoaded() {
						// Base tiles are set first so the fallback circle and tile layers sit
						// under hotspots, markers and overlays.
						setupBaseTileOverlay(mapModel, googleMap);
						generateHotSpots(mapModel, googleMap);
						generateAnnotations(mapModel, googleMap);
						generateOverlays(mapModel, googleMap);

						googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

							@Override
							public void onCameraChange(CameraPosition camera) {
								// Don't allow the zoom to go beyond the default zoom.
								if (camera.zoom > DEFAULT_ZOOM)
									googleMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
							}
						});

						// A null update means the bounds were rejected, and the camera is then
						// left at its default position.
						mUpdate = getCameraUpdate(mapModel);

						if (mUpdate != null)
							googleMap.moveCamera(mUpdate);

					}
				});
			}
		});
	}

	private CameraUpdate getCameraUpdate(CTMapModel mapModel) {

		// Bounds are read as [west, north, east, south], e.g. {-113.6, 53.6, -113.4, 53.5} gives
		// SW (53.5,-113.6) and NE (53.6,-113.4).
		double[] bounds = mapModel.getGlobalBounds();
		LatLng southwest = new LatLng(bounds[3], bounds[0]);
		LatLng northeast = new LatLng(bounds[1], bounds[2]);
		// Bounds whose south lies north of their north are not built, since LatLngBounds rejects them.
		LatLngBounds latLngBound = southwest.latitude > northeast.latitude ? null : new LatLngBounds(southwest, northeast);

		// This makes sure we don't hit crappy data where southwest boundary is actually farther north than the northeast boundary.
		if (southwest.latitude > northeast.latitude) {
			// Only inverted latitude is handled; inverted longitude still passes.
			return null;
			// This makes sure a single point on the map is centered and doesn't break camera update mechanics
		} else if (southwest.latitude == northeast.latitude && southwest.longitude == northeast.longitude) {
			// Bounds of a single point have zero size, so newLatLngBounds would zoom as far as it
			// can; a fixed zoom on the center is used instead.
			return CameraUpdateFactory.newLatLngZoom(latLngBound.getCenter(), DEFAULT_ZOOM);
			// This handles the normal case of bounds updating for multiple points on the map.
		} else {
			// The 15dp padding keeps edge items from touching the view border.
			return CameraUpdateFactory.newLatLngBounds(latLngBound, SeedUtils.getScaledPixels(15, getContext()));
		}

	}

	private void generateOverlays(CTMapModel mapModel, GoogleMap googleMap) {

		for (CTMapOverlayModel overlay : mapModel.activeOverlays) {

			GroundOverlayOptions overlayOptions = CTMapsUtil.createOverlayOption(getContext(), overlay, mapModel._id);
			googleMap.addGroundOverlay(overlayOptions);
		}
	}

	private void generateAnnotations(CTMapModel mapModel, GoogleMap googleMap) {

		for (CTMapAnnotationModel annotationModel : mapModel.activeAnnotations) {
			googleMap.addMarker(CTMapsUtil.generateAnnotation(getContext(), mapModel, new LatLng(annotationModel.lat, annotationModel.lng),
					annotationModel._id));
		}

	}

	private void generateHotSpots(CTMapModel mapModel, GoogleMap googleMap) {

		for (CTMapHotSpotModel hotSpotModel : mapModel.activeHotSpots) {
			if (hotSpotModel.getShapeType() == CTMapHotSpotModel.ShapeType.Circle) {
				hotSpotModel.drawCircle(googleMap, getContext());
			} else {
				// An error on one polygon hotspot is logged and skipped so the rest still draw;
				// circle hotspots are not inside this guard.
				try {
					PolygonOptions shape = new PolygonOptions().fillColor(hotSpotModel.fillColor).strokeColor(hotSpotModel.borderColor)
							.strokeWidth(SeedUtils.getScaledPixels(1, getContext())).geodesic(true);

					shape.addAll(hotSpotModel.getShapePoints());
					shape.zIndex(hotSpotModel.ZIndex);
					googleMap.addPolygon(shape);

				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e(getClass().getSimpleName(), "Error parsing hotspot json");
				}
			}
		}

	}

	/**
	 * Gets the current height of the MapView in the detail view.
	 * 
	 * @return The unscaled height.
	 */
	public int getMapViewHeight() {
		return mMapViewHeight;
	}

	/**
	 * Sets the current height of the MapView in the detail view.
	 * 
	 * The value is scaled to pixels when the layout params are assigned.
	 * 
	 * @param height Our height of the MapView
	 */
	public void setMapViewHeight(int height) {
		mMapViewHeight = height;
	}

	public MapView getMapView() {
		return mapView;
	}

	private void setupBaseTileOverlay(CTMapModel mapModel, GoogleMap mMap) {
		if (mapModel.baseTilesEnabled) {
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else {
			// With no base map, the tile source is either a remote URL or the local tile cache.
			mMap.setMapType(GoogleMap.MAP_TYPE_NONE);

			if (!StringUtils.isNullOrEmpty(mapModel.remoteBaseTiles)) {
				mMap.addTileOverlay(new TileOverlayOptions().tileProvider(new CTTileProvider(CTTileProvider.CTTileProtocol.Http,
						mapModel.remoteBaseTiles)));
			} else {
				// This dark circle around (0,0) is a background behind the local tiles and shows
				// through wherever a tile is missing.
				CircleOptions circ = new CircleOptions().fillColor(0xFF3E4449).strokeColor(0xFF3E4449).center(new LatLng(0, 0)).radius(6052452)
						.zIndex(0);
				mMap.addCircle(circ);

				// Cached tiles are stored under maps/<ClientEventID>/<map id>/tiles; an unset
				// event id becomes "0".
				int clientEventId = SeedPreferences.getSettings(getContext()).getInt("ClientEventID", 0);
				String clientEventIdString = String.valueOf(clientEventId);
				String subFolder = clientEventIdString + "/" + String.valueOf(mapModel._id) + "/tiles";
				File cacheDir = FileUtils.getCacheDirectory(getContext(), "maps", subFolder, true, true);

				// If we can't read in any tiles for some reason the custom circle stays visible.
				CTTileProvider mTileProvider = new CTTileProvider(CTTileProvider.CTTileProtocol.File, cacheDir.toString());
				mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mTileProvider));
			}

		}

	}

}
