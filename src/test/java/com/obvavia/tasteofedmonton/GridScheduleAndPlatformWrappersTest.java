package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.widget.ImageView;

import com.obvavia.tasteofedmonton.gridsched.CurrentTimeIndicatorView;
import com.obvavia.tasteofedmonton.gridsched.GridSchedEmptyRowAdapter;
import com.obvavia.tasteofedmonton.gridsched.widget.HListView;
import com.obvavia.tasteofedmonton.util.GingerbreadLocationUpdateRequester;
import com.obvavia.tasteofedmonton.util.JellyBeanSeedCalendarWrapper;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The grid schedule's current-time indicator and empty row, the calendar wrapper and the location
 * update requester.
 */
@RunWith(RobolectricTestRunner.class)
public class GridScheduleAndPlatformWrappersTest {
	private static final String SKIN = "stubs/samples/Skins/4767/%1$s";

	@Test
	public void timeIndicatorStandsAtNowInTheSelectedInstancesZoneAndHidesOutsideTheInterval() {
		Context context = RuntimeEnvironment.getApplication();
		SeedPreferences settings = SeedPreferences.getSettings(context);
		// With 0.5 pixels per second the 1200-second interval below fills the 600-pixel width.
		CurrentTimeIndicatorView indicator = new CurrentTimeIndicatorView(context, settings, SKIN, 0.5f);
		int now = (int) (System.currentTimeMillis() / 1000);
		indicator.setTimeInterval(now - 600, now + 600);
		layOut(indicator, 600);
		assertTrue(indicator.getChildAt(1) instanceof ImageView);
		int left = indicator.getChildAt(0).getWidth();
		// Now is 600 s past the start, and 600 × 0.5 = 300, minus half of the 6-pixel marker =
		// 297. One pixel of slack covers a second passing between reading the clock and laying
		// out.
		assertTrue("left spacer " + left, Math.abs(left - (300 - 3)) <= 1);
		assertEquals(6, indicator.getChildAt(1).getWidth());

		// An interval that lies wholly in the future hides the marker, and the spacer takes the
		// whole 500 pixels.
		indicator.setTimeInterval(now + 1000, now + 2000);
		layOut(indicator, 500);
		assertFalse(indicator.getChildAt(1) instanceof ImageView);
		assertEquals(500, indicator.getChildAt(0).getWidth());

		HListView row = new HListView(context);
		// At 0.1 pixels per second, 0 to 3600 s gives one empty cell of 3600 × 0.1 = 360 pixels.
		row.setAdapter(new GridSchedEmptyRowAdapter(context, 0.1f, 0, 3600));
		layOut(row, 800);
		assertEquals(1, row.getChildCount());
		assertEquals(360, row.getChildAt(0).getWidth());
	}

	@Test
	public void calendarWrapperOpensTheCalendarsInsertScreenWithTheEvent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new JellyBeanSeedCalendarWrapper(activity).addEvent(1000L, 5000L, "Opening Night", "Live music", "Main Stage");
		Intent insert = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(Events.CONTENT_URI, insert.getData());
		assertEquals(1000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(5000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
		assertEquals("Opening Night", insert.getStringExtra(Events.TITLE));
		assertEquals("Live music", insert.getStringExtra(Events.DESCRIPTION));
		assertEquals("Main Stage", insert.getStringExtra(Events.EVENT_LOCATION));
	}

	@Test
	public void requesterAsksForUpdatesByCriteriaAndPassively() {
		Context context = RuntimeEnvironment.getApplication();
		// Newer platform levels refuse a PendingIntent that does not declare FLAG_IMMUTABLE or
		// FLAG_MUTABLE.
		PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent("location"), PendingIntent.FLAG_IMMUTABLE);
		GingerbreadLocationUpdateRequester requester = new GingerbreadLocationUpdateRequester(context);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		requester.requestLocationUpdates(60000L, 100L, criteria, intent);
		requester.requestPassiveLocationUpdates(60000L, 100L, intent);
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(manager).getLocationUpdatePendingIntents(LocationManager.PASSIVE_PROVIDER).contains(intent));
		// Fine accuracy in the criteria resolves to the GPS provider.
		assertTrue(shadowOf(manager).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).contains(intent));
	}

	/**
	 * AT_MOST lets the view choose a width up to the limit, while the height is fixed at 40.
	 */
	private static void layOut(View view, int width) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), 40);
	}
}
