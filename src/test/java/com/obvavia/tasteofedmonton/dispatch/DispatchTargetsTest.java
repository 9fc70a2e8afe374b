package com.obvavia.tasteofedmonton.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.obvavia.tasteofedmonton.AppTestSupport;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;

/**
 * Each dispatch item of the sample menu and its More submenu, run through URIRouter as the menu
 * runs it: the screen it starts (a class, or a view action and its data) and the extras the code
 * puts. An expected value starting with "…" is the value's end.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DispatchTargetsTest {
	/**
	 * The package prefix of the app's own screen classes.
	 */
	private static final String PKG = "com.obvavia.tasteofedmonton.";
	/**
	 * A target with this prefix expects ACTION_VIEW, with the rest of the target as its data.
	 */
	private static final String VIEW = "view ";

	/**
	 * Each case is named by its menu item.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> items() {
		// Each row holds the item name, the expected target, and the expected extras as
		// "key=value".
		return Arrays.asList(new Object[][]{
				{"Playlist", PKG + "activities.FullAudioPlayerActivity", new String[]{"ClientID=demo",
						"PlayListURL=http://127.0.0.1:8765/soundcloud/playlist.json?format=json", "com.seedlabs.pagetitle=Playlist"}},
				{"Website", VIEW + "http://127.0.0.1:8765/cloud/site/index.html", new String[]{}},
				{"Settings", PKG + "activities.SettingsActivity", new String[]{"com.seedlabs.pagetitle=Settings"}},
				{"Contact Us", PKG + "contactcapture.ContactCaptureActivity", new String[]{"ContactCaptureActivity.InitialPresentation=false"}},
				{"Terms of Use", PKG + "termsofuse.TermsOfUseActivity", new String[]{}},
				{"Sign In", PKG + "sociallogin.SocialLoginActivity", new String[]{PKG + "sociallogin.apiType=1"}},
				{"Festival Page", PKG + "activities.HTMLViewerActivity", new String[]{"com.seedlabs.pagetitle=Festival Page",
						"com.seedlabs.url=http://127.0.0.1:8765/cloud/site/index.html"}},
				{"Change Day", PKG + "activities.InstanceSelectorActivity", new String[]{}},
				{"Directions by Link", VIEW + "http://maps.google.com/maps?daddr=Churchill+Square", new String[]{}},
				{"Directions to Address", VIEW + "http://maps.google.com/maps?f=d&daddr=99+St+NW+Edmonton", new String[]{}},
				{"Directions to Point", VIEW + "http://maps.google.com/maps?daddr=53.5444,-113.4909", new String[]{}},
				{"Event Info", PKG + "activities.EventInfoActivity", new String[]{"com.seedlabs.pagetitle=Event Info"}},
				{"Ticket Info", PKG + "activities.EventInfoActivity", new String[]{"com.seedlabs.id=1"}},
				{"Featured", PKG + "activities.FeaturedContentActivity", new String[]{"com.seedlabs.pagetitle=Featured",
						"com.seedlabs.show_dashboard=1", "com.seedlabs.is_child_app=false"}},
				{"Child Events", PKG + "activities.ChildAppListActivity", new String[]{"com.seedlabs.id=113",
						"com.seedlabs.pagetitle=Child Events"}},
				{"Site Map", PKG + "activities.MapActivity", new String[]{"com.seedlabs.map=site.png", "com.seedlabs.annotation=1"}},
				{"Photo Booth", PKG + "activities.PhotoEditActivity", new String[]{"com.seedlabs.pagetitle=Photo Booth"}},
				{"Festival Video", VIEW + "http://127.0.0.1:8765/cloud/site/trailer.mp4", new String[]{"type=video/*"}},
				{"Tube Video", VIEW + "https://www.youtube.com/watch?v=festival", new String[]{"type=null"}},
				{"Radio", "com.slacker.gui.SlackerRadioAndroidPlugin", new String[]{"com.seedlabs.slacker.stationid=station-7"}},
				{"Photo Slideshow", PKG + "activities.FeedinatorSlideShowActivity", new String[]{
						"com.seedlabs.fileuri=…/4767/feeds/Feedinator/7/3/feed.json", "com.seedlabs.pagetitle=Slide Show"}},
				{"Trailer", PKG + "activities.RawMediaPlayerActivity", new String[]{}},
				{"Lighter Plug-in", "com.seedlabs.lighter.lighter", new String[]{}},
				{"Forecast Feed", PKG + "activities.FeedinatorActivity", new String[]{"com.seedlabs.group_id=7",
						"com.seedlabs.feed_type=132", "com.seedlabs.activity_layout=" + R.layout.feedinator_list}},
				{"Feed Group", PKG + "activities.FeedinatorActivity", new String[]{"com.seedlabs.group_id=8"}},
				{"More Menu", PKG + "activities.SubMenuActivity", new String[]{"com.obvavia.submenuid=100"}},
				{"Story", PKG + "activities.StoryDetailActivity", new String[]{
						"com.seedlabs.json_object={\"Title\":\"Gates open\",\"Link\":\"http://127.0.0.1:8765/cloud/site/gates.html\"}"}},
				{"Timeline", PKG + "activities.TimelineActivity", new String[]{"com.obvavia.pagetitle=Timeline",
						"com.obvavia.instance_id=2", "com.seedlabs.show_dashboard=1"}},
				{"Music", PKG + "activities.RadioFeedActivity", new String[]{"com.seedlabs.pagetitle=Music"}},
				{"My Tickets", PKG + "ticketing.MyTicketsActivity", new String[]{"com.obvavia.pagetitle=My Tickets", "ticketing.tabindex=1"}},
				{"Collage", PKG + "activities.CollageActivity", new String[]{"com.obvavia.collage.data_type=2",
						"com.obvavia.collage.layout_type=1", "com.obvavia.collage.sort=1"}},
				{"Food Map", PKG + "maps.CTMapsActivity", new String[]{"com.obvavia.mapid=1", "com.obvavia.datatype=6",
						"com.obvavia.datatypeindex=0", "com.obvavia.dataids=[1, 2]", "com.obvavia.dynamicpointtitle=First Aid",
						"com.obvavia.dynamicpointlat=53.5440", "com.obvavia.dynamicpointlink=http://127.0.0.1:8765/cloud/site/aid.html"}},
		});
	}

	private final String mItem;
	private final String mTarget;
	private final String[] mExtras;

	public DispatchTargetsTest(String item, String target, String[] extras) {
		mItem = item;
		mTarget = target;
		mExtras = extras;
	}

	@Test
	public void itemStartsItsScreenWithTheCodesExtras() {
		CTBeaconDialogActivity screen = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup().get();
		String where = "Name = '" + mItem + "'";
		// The More submenu (id 100) is searched first, so a name found in both menus resolves to
		// the submenu's item.
		String uri = AppTestSupport.first(screen, "menuitems/-1/parent/100", where, "Custom");
		if (uri == null) {
			uri = AppTestSupport.first(screen, "menuitems/-1", where, "Custom");
		}
		// Passes the screen's fragment manager, as the menu does.
		assertTrue(URIRouter.launchClassByUri(screen, screen, screen.getSettings(), screen.getSupportFragmentManager(), mItem, uri));

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (mTarget.startsWith(VIEW)) {
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(mTarget.substring(VIEW.length()), started.getDataString());
		} else {
			assertEquals(mTarget, started.getComponent().getClassName());
		}
		// An intent with no extras gives null; an empty Bundle makes every lookup give null, which
		// is compared as "null".
		Bundle extras = started.getExtras() == null ? new Bundle() : started.getExtras();
		for (String expected : mExtras) {
			// The key ends at the first '=', so a value may hold '=', as in PlayListURL's
			// "?format=json".
			String key = expected.substring(0, expected.indexOf('='));
			String value = expected.substring(key.length() + 1);
			// The key "type" checks the intent's MIME type, not an extra, so "type=null" means no
			// type is set.
			Object actual = key.equals("type") ? started.getType() : extras.get(key);
			// An int array is compared by its contents, e.g. "[1, 2]". Other values go through
			// String.valueOf, so a long 1 matches "1" and a missing extra matches "null".
			String text = actual instanceof int[] ? Arrays.toString((int[]) actual) : String.valueOf(actual);
			// Only the end of the value is checked.
			if (value.startsWith("…")) {
				assertTrue(key + ": " + text, text.endsWith(value.substring(1)));
			} else {
				assertEquals(key, value, text);
			}
		}
	}
}
