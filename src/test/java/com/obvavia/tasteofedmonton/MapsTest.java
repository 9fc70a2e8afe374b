package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;
import com.obvavia.tasteofedmonton.activities.DataDetailActivity;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;
import com.obvavia.tasteofedmonton.maps.CTDetailMapView;
import com.obvavia.tasteofedmonton.maps.CTMapBoundsManager;
import com.obvavia.tasteofedmonton.maps.CTMapBoundsUtil;
import com.obvavia.tasteofedmonton.maps.CTMapsActivity;
import com.obvavia.tasteofedmonton.maps.UpdateMapAssetsAsyncTask;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import stubs.server.LoopbackServer;

/**
 * The detail map of an event, the full map it and the map menu item open, and the full map's
 * camera limits.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	/**
	 * A concert's detail map shows its one annotation, while an event with none gets no map at
	 * all. The detail map then opens the full map, and a dispatch URI opens a map whose extra
	 * point links out.
	 */
	@Test
	public void anEventsDetailMapShowsItsAnnotationAndOpensTheFullMap() throws Exception {
		// The server is started before any screen is built, so whatever those screens request
		// finds it running.
		LoopbackServer.start();
		DataDetailActivity concert = detail(1, 1);
		View holder = concert.findViewById(R.id.detail_map_holder);
		// The holder only turns visible once the event's map has loaded, so its child is read
		// after this wait.
		AppTestSupport.await(() -> holder.getVisibility() == View.VISIBLE);
		// The detail map view is the holder's first child.
		CTDetailMapView map = (CTDetailMapView) ((ViewGroup) holder).getChildAt(0);
		GoogleMap detailMap = mapOf(map);
		AppTestSupport.await(() -> !detailMap.getMarkers().isEmpty());
		assertEquals(List.of("Opening Night Concert"), titles(detailMap.getMarkers()));
		assertEquals("no map for an event without annotations", View.GONE,
				detail(3, 3).findViewById(R.id.detail_map_holder).getVisibility());

		// get() blocks until the asset update has finished. Running it before the click means the
		// full map opens after the update, and the circle, ground overlay and tile checks below
		// come after it.
		new UpdateMapAssetsAsyncTask(concert).execute().get();
		// The detail map view's last child is the control that opens the full map.
		map.getChildAt(map.getChildCount() - 1).performClick();
		// This builds the full map from the intent the click started. If the click started
		// nothing, getNextStartedActivity is null.
		CTMapsActivity full = Robolectric.buildActivity(CTMapsActivity.class, shadowOf(concert).getNextStartedActivity()).setup().get();
		AppTestSupport.await(() -> full.getMap() != null);
		GoogleMap fullMap = full.getMap();
		assertEquals(List.of("Opening Night Concert"), titles(fullMap.getMarkers()));
		assertEquals(1, fullMap.getCircles().size());
		assertEquals(1, fullMap.getGroundOverlays().size());
		TileProvider tiles = fullMap.getTileOverlays().get(0).getTileProvider();
		// A tile at the sample coordinates has data, while one elsewhere at the same zoom has
		// none.
		assertNotNull("the sample tile", tiles.getTile(24215, 42365, 17).data);
		assertNull(tiles.getTile(1, 1, 17).data);

		CTBeaconDialogActivity from = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup().get();
		// The dynamicPoints value is percent-encoded JSON for one point. It is shown after the
		// annotations of DataIds 1 and 2, as the third marker.
		URIRouter.launchClassByUri(from, from, SeedPreferences.getSettings(from), null, "Food Map",
				"content://com.obvavia.tasteofedmonton/dispatch/45?MapId=1&DataType=6&DataTypeIndex=0&ActionSource=1&DataIds=1,2"
						+ "&dynamicPoints=%7B%22Title%22%3A%22First%20Aid%22%2C%22Lat%22%3A%2253.5440%22%2C%22Lng%22%3A%22-113.4905%22"
						+ "%2C%22Link%22%3A%22http%3A%2F%2F127.0.0.1%3A8765%2Fcloud%2Fsite%2Faid.html%22%7D");
		CTMapsActivity food = Robolectric.buildActivity(CTMapsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		AppTestSupport.await(() -> food.getMap() != null);
		assertEquals(List.of("Bannock Bistro", "Perogy Palace", "First Aid"), titles(food.getMap().getMarkers()));
		// Only a dynamic point's info window starts a view of its Link. An annotation's info
		// window starts nothing.
		food.getMap().clickInfoWindow(food.getMap().getMarkers().get(0));
		assertNull("an annotation's info window opens no link", shadowOf(food).getNextStartedActivity());
		food.getMap().clickInfoWindow(food.getMap().getMarkers().get(2));
		Intent link = shadowOf(food).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1:8765/cloud/site/aid.html", link.getDataString());
	}

	@Test
	public void theFullMapsCameraStaysInsideItsBoundsAndZoomLimits() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTMapsActivity.class).putExtra("com.obvavia.mapid", 1L);
		CTMapsActivity screen = Robolectric.buildActivity(CTMapsActivity.class, intent).setup().get();
		AppTestSupport.await(() -> screen.getMap() != null);
		GoogleMap map = screen.getMap();
		// The requested longitude -113.4800 lies east of the bounds, so the target is held at
		// -113.4890. The latitude stays at 53.5445.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(53.5445, -113.4800), 17));
		LatLng edge = map.getCameraPosition().target;
		assertEquals("due east of the centre, on the east edge", -113.4890, edge.longitude, 1e-9);
		assertEquals(53.5445, edge.latitude, 1e-9);
		// Zoom is clamped to the range 15 to 19: a request for 21 gives 19, and one for 3 gives
		// 15.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(53.5445, -113.4910), 21));
		assertEquals(19, map.getCameraPosition().zoom, 0);
		map.moveCamera(CameraUpdateFactory.zoomTo(3));
		assertEquals(15, map.getCameraPosition().zoom, 0);
		// With every limit zero, the manager hands out no bounded listener.
		assertNull("no limits, no listener", CTMapBoundsManager.getInstance(0, 0, 0, 0, 0, 0)
				.getBoundedCameraListener((animated, zoom, target, tilt, bearing) -> { }));

		// From a target near the north-west corner, a drag to the east crosses the north edge.
		LatLng crossing = CTMapBoundsUtil.findPerimeterIntersection(new LatLng(5, 5), new LatLng(9, 1), new LatLng(11, 12),
				new LatLng(10, 10), new LatLng(10, 0), new LatLng(0, 10), new LatLng(0, 0));
		// The segment from (9, 1) to (11, 12) reaches latitude 10 halfway. At that point the
		// longitude is 1 + 0.5 × 11 = 6.5.
		assertEquals(10, crossing.latitude, 1e-9);
		assertEquals(6.5, crossing.longitude, 1e-9);
	}

	/**
	 * Opens the detail of data type 2 for the given event and time association.
	 */
	private static DataDetailActivity detail(long event, long timeAssociation) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataDetailActivity.class)
				.putExtra(DataDetailActivity.INTENT_EXTRA_DETAIL_DATA_TYPE, 2).putExtra(DataDetailActivity.INTENT_EXTRA_ID, event)
				.putExtra(DataDetailActivity.INTENT_EXTRA_TIME_ASSOCIATION_ID, timeAssociation);
		return Robolectric.buildActivity(DataDetailActivity.class, intent).setup().get();
	}

	/**
	 * The inner MapView exists only after a wait. The map then arrives through an async callback,
	 * so it is held in an AtomicReference and polled.
	 */
	private static GoogleMap mapOf(CTDetailMapView view) throws InterruptedException {
		AtomicReference<GoogleMap> map = new AtomicReference<>();
		AppTestSupport.await(() -> view.getMapView() != null);
		view.getMapView().getMapAsync(map::set);
		AppTestSupport.await(() -> map.get() != null);
		return map.get();
	}

	/**
	 * Titles come back in marker order, so the list assertions also check the order.
	 */
	private static List<String> titles(List<MarkerOptions> markers) {
		return markers.stream().map(MarkerOptions::getTitle).collect(Collectors.toList());
	}
}
