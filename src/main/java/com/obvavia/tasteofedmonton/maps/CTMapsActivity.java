package com.obvavia.tasteofedmonton.maps;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;
import com.obvavia.tasteofedmonton.maps.model.CTMapAnnotationModel;
import com.obvavia.tasteofedmonton.maps.model.CTMapHotSpotModel;
import com.obvavia.tasteofedmonton.maps.model.CTMapModel;
import com.obvavia.tasteofedmonton.maps.model.CTMapOverlayModel;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;

/**
 * The full map of com.obvavia.mapid: its hot spots, overlays and tiles, the annotations of the
 * items in com.obvavia.dataids (all of them when none are named) and the dynamic point the
 * dispatch may give, whose info window opens its link. The camera is kept inside the map's bounds
 * and zoom limits.
 */
public class CTMapsActivity extends BaseFragmentActivity implements CTBoundsCallback {
	private GoogleMap mMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The maps library is initialized before the MapView is made, so its factories work by the
		// time drawMap uses them.
		MapsInitializer.initialize(this);
		MapView mapView = new MapView(this, new GoogleMapOptions());
		// The MapView is handed the saved state, so it can restore its own state.
		mapView.onCreate(savedInstanceState);
		setContentView(mapView);
		setRootView(mapView);
		// The map id arrives as a long and is cut to an int. It is 0 when absent.
		final CTMapModel model = CTMapModel.generateMapModel(this, (int) getIntent().getLongExtra("com.obvavia.mapid", 0));
		// Without a model, the screen stays a blank map with no title.
		if (model == null) {
			return;
		}
		setTitle(model.name);
		// Drawing waits for the map. Until then mMap, and so getMap, is null.
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				mMap = googleMap;
				drawMap(model);
			}
		});
	}

	/**
	 * Draws the map's layers and items, then sets the camera on the map and its limits.
	 */
	protected void drawMap(CTMapModel model) {
		// With base tiles the normal map shows. Otherwise there is no base map, only tiles from a
		// local cache folder or from remoteBaseTiles when that is set.
		if (model.baseTilesEnabled) {
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else {
			mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
			mMap.addTileOverlay(new TileOverlayOptions().tileProvider(StringUtils.isNullOrEmpty(model.remoteBaseTiles)
					? new CTTileProvider(CTTileProvider.CTTileProtocol.File, FileUtils.getCacheDirectory(this, "maps",
							getSettings().getInt("ClientEventID", 0) + "/" + model._id + "/tiles", true, true).getPath())
					: new CTTileProvider(CTTileProvider.CTTileProtocol.Http, model.remoteBaseTiles)));
		}
		for (CTMapHotSpotModel hotSpot : model.activeHotSpots) {
			// Circles are drawn by the hot spot itself. Other shapes become geodesic polygons with
			// a border of one scaled pixel, stacked by ZIndex.
			if (hotSpot.getShapeType() == CTMapHotSpotModel.ShapeType.Circle) {
				hotSpot.drawCircle(mMap, this);
			} else {
				mMap.addPolygon(new PolygonOptions().fillColor(hotSpot.fillColor).strokeColor(hotSpot.borderColor)
						.strokeWidth(SeedUtils.getScaledPixels(1, this)).geodesic(true).addAll(hotSpot.getShapePoints())
						.zIndex(hotSpot.ZIndex));
			}
		}
		for (CTMapOverlayModel overlay : model.activeOverlays) {
			mMap.addGroundOverlay(CTMapsUtil.createOverlayOption(this, overlay, model._id));
		}
		// With no dataids extra every annotation shows. Otherwise only those that isOf accepts for
		// the given type and ids are shown.
		int[] dataIds = getIntent().getIntArrayExtra("com.obvavia.dataids");
		DataType dataType = (DataType) getIntent().getSerializableExtra("com.obvavia.datatype");
		for (CTMapAnnotationModel annotation : model.activeAnnotations) {
			if (dataIds == null || annotation.isOf(dataType, dataIds)) {
				mMap.addMarker(CTMapsUtil.generateAnnotation(this, model, new LatLng(annotation.lat, annotation.lng), annotation._id));
			}
		}
		final String pointTitle = getIntent().getStringExtra("com.obvavia.dynamicpointtitle");
		// The dynamic point is added only when it has a title. Its lat and lng extras must then be
		// parseable numbers, or parseDouble throws.
		if (pointTitle != null) {
			mMap.addMarker(new MarkerOptions().title(pointTitle).position(new LatLng(
					Double.parseDouble(getIntent().getStringExtra("com.obvavia.dynamicpointlat")),
					Double.parseDouble(getIntent().getStringExtra("com.obvavia.dynamicpointlng")))));
			final String pointLink = getIntent().getStringExtra("com.obvavia.dynamicpointlink");
			// Markers are matched by title, so any marker with the dynamic point's title opens the
			// link.
			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					// The dynamic point's info window opens its link as the web action does.
					if (pointTitle.equals(marker.getTitle())) {
						SeedUtils.launchUrl(CTMapsActivity.this, pointLink);
					}
				}
			});
		}
		// The camera starts framed on the map's south-west to north-east box, with no padding.
		mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(model.south, model.west),
				new LatLng(model.north, model.east)), 0));
		GoogleMap.OnCameraChangeListener limits = CTMapBoundsManager.getInstance(model.minZoom, model.maxZoom, model.north,
				model.east, model.south, model.west).getBoundedCameraListener(this);
		// A null listener leaves the camera free, with no bounds or zoom limits.
		if (limits != null) {
			mMap.setOnCameraChangeListener(limits);
		}
	}

	/**
	 * This is the bounds manager's callback. It either animates or jumps to the position it
	 * computed.
	 */
	@Override
	public void updateCamera(boolean animated, float zoom, LatLng target, float tilt, float bearing) {
		CameraPosition position = new CameraPosition(target, zoom, tilt, bearing);
		if (animated) {
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		} else {
			mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
		}
	}

	public GoogleMap getMap() {
		return mMap;
	}

	@Override
	protected boolean containsActionBar() {
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
}
