package com.obvavia.tasteofedmonton;

import static com.obvavia.tasteofedmonton.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.activities.MainActivity;
import com.obvavia.tasteofedmonton.activities.SubMenuActivity;
import com.obvavia.tasteofedmonton.asynctasks.DownloadSkinAsyncTask;
import com.obvavia.tasteofedmonton.enums.DispatchActions;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.fragments.dialogs.AppUpdateDialogFragment;
import com.obvavia.tasteofedmonton.fragments.dialogs.InterstitialDialogFragment;
import com.obvavia.tasteofedmonton.fragments.dialogs.NoSkinDialogFragment;
import com.obvavia.tasteofedmonton.gimbal.GimbalOptInActivity;
import com.obvavia.tasteofedmonton.gimbal.GimbalService;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.ralrelix.android.PlaceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LoopbackServer;

/**
 * The home screen, the launcher: what it shows from the sample event and the loopback server, and
 * what its menu, featured page and prompts do.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * The loopback server answers this path with whatever was last posted to it, so the tests post
	 * here to change the version the app sees.
	 */
	private static final String VERSION = "/cloud/Version/version-android.xml";
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private SeedPreferences mSettings;

	@Before
	public void setUp() throws Exception {
		LoopbackServer.start();
		// MainActivity installs a process-wide crash handler; the test JVM gets its own back after.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		mSettings = SeedPreferences.getSettings(RuntimeEnvironment.getApplication());
		while (LiveAppCounter.getCount() > 0) {
			LiveAppCounter.decrement(); // screens of earlier tests in this JVM never stopped
		}
	}

	@After
	public void tearDown() throws InterruptedException {
		Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
		// The screen's updates run one after another; the next test starts once they have ended.
		AppTestSupport.awaitSerialTasks();
	}

	@Test
	public void showsTheEventFromTheServerAndItsItemsRunTheirActions() throws Exception {
		// Weather and ticker load in the background, so the test waits for them instead of
		// asserting right away.
		MainActivity home = start().get();
		AppTestSupport.await(() -> "Edmonton".equals(text(home, R.id.weather_city_label))
				&& "24/13".equals(text(home, R.id.weather_temperature_label)));
		AppTestSupport.await(() -> text(home, R.id.ticker).startsWith("Live music on the main stage tonight"));
		// For example "12 days 03:04:05".
		assertTrue(text(home, R.id.countdown_text).matches("\\d+ days \\d\\d:\\d\\d:\\d\\d"));
		AppTestSupport.await(() -> find(home.findViewById(R.id.main_features), "Opening Night") != null);
		ViewGroup menu = (ViewGroup) home.findViewById(R.id.main_fragment_container);
		assertEquals(11, menu.getChildCount());

		find(menu, "Schedule").performClick();
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals("com.obvavia.tasteofedmonton._custom.CustomDataListActivity", list.getComponent().getClassName());
		// Data type 2 is the events type that the list screen and the provider queries also use.
		assertEquals(2, list.getIntExtra("com.seedlabs.detail_type", 0));
		find(menu, "Website").performClick();
		assertEquals("http://127.0.0.1:8765/cloud/site/index.html", shadowOf(home).getNextStartedActivity().getDataString());
		// The click is taken by the feature's container, not by the text view that find returns.
		clickParent(find(home.findViewById(R.id.main_features), "Opening Night"));
		Intent ticketInfo = shadowOf(home).getNextStartedActivity();
		assertEquals("com.obvavia.tasteofedmonton.activities.EventInfoActivity", ticketInfo.getComponent().getClassName());
		assertEquals(1L, ticketInfo.getLongExtra("com.seedlabs.id", 0));

		find(menu, "More").performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		SubMenuActivity subMenu = Robolectric.buildActivity(SubMenuActivity.class, more).setup().get();
		find(subMenu.getWindow().getDecorView(), "Festival Page").performClick();
		assertEquals("http://127.0.0.1:8765/cloud/site/index.html",
				shadowOf(subMenu).getNextStartedActivity().getStringExtra("com.seedlabs.url"));
	}

	@Test
	public void promptsForANewerVersionAndAMissingSkinThatItThenInstalls() throws Exception {
		post(VERSION, "<version><UpdateVersion>2</UpdateVersion><UpdateUrl>http://127.0.0.1:8765/cloud/site/index.html"
				+ "</UpdateUrl><UpdateMessageText>Version 2 is out.</UpdateMessageText></version>");
		// The server keeps the posted version for later tests, so the finally block puts version 1
		// back even when an assertion fails.
		try {
			MainActivity home = start().get();
			AppTestSupport.await(() -> shows(home, AppUpdateDialogFragment.class));
			assertTrue(shows(home, NoSkinDialogFragment.class));
			DialogFragment noSkin = (DialogFragment) home.getSupportFragmentManager().getFragments().stream()
					.filter(NoSkinDialogFragment.class::isInstance).findFirst().get();
			((AlertDialog) noSkin.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The positive button starts the skin download; wait until the skin is found
			// installed.
			AppTestSupport.await(() -> FileUtils.checkSkin(home));
			// An answer with no UpdateVersion must not stop the screen from starting.
			post(VERSION, "<version><UpdateUrl>no version</UpdateUrl></version>");
			start();
			AppTestSupport.settle();
		} finally {
			post(VERSION, "<version><UpdateVersion>1</UpdateVersion></version>");
		}
		// The version is back at 1 and the skin is installed, so this start should open no dialog
		// at all.
		MainActivity again = start().get();
		AppTestSupport.settle();
		assertFalse("no prompt for the version installed, nor for an installed skin", shows(again, DialogFragment.class));
	}

	@Test
	public void showsTheSampleAdsWhenTheirFlagsAreSet() throws Exception {
		mSettings.edit().putLong("AdsEnabledFor", 1).commit();
		ActivityController<MainActivity> controller = start();
		AppTestSupport.await(() -> AppTestSupport.first(RuntimeEnvironment.getApplication(), "ads/1", "AdType = 1", "Url") != null);
		// The ads are stored by now; resuming again lets the banner be built from them.
		controller.pause().resume();
		ViewGroup banner = (ViewGroup) controller.get().findViewById(R.id.main_banner_ad_container);
		AppTestSupport.await(() -> banner.getChildCount() == 1);

		mSettings.edit().putLong("AdsEnabledFor", 0).putLong("InterstitialsEnabledFor", 1).commit();
		ActivityController<MainActivity> interstitials = start();
		MainActivity home = interstitials.get();
		AppTestSupport.await(() -> home.getSupportFragmentManager().findFragmentByTag("interstitial") instanceof InterstitialDialogFragment);
		((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("interstitial")).dismiss();
		// A second resume must not bring the dismissed interstitial back.
		interstitials.pause().resume();
		AppTestSupport.settle();
		assertNull("an interstitial on the first resume only", home.getSupportFragmentManager().findFragmentByTag("interstitial"));
	}

	@Test
	public void switchingInstanceRebuildsTheMenuAndBeaconsAskFirst() throws Exception {
		// The skin is installed first, so this start does not get the missing-skin prompt.
		new DownloadSkinAsyncTask().execute("http://127.0.0.1:8765/cloud/Skins/4767_android_mdpi.zip").get();
		ActivityController<MainActivity> controller = start();
		MainActivity home = controller.get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_instance_picker).getVisibility());
		assertNull(find(home.findViewById(R.id.main_fragment_container), "Kids Cooking"));
		// The selected instance changes while the screen is paused; the resume alone has to
		// rebuild the menu.
		controller.pause();
		mSettings.edit().putLong(Instance.SELECTED_INSTANCE_ID, 2).commit();
		controller.resume();
		assertNotNull(find(home.findViewById(R.id.main_fragment_container), "Kids Cooking"));

		// The flags are stored under the enum's simple name as one bit mask.
		mSettings.edit().putLong(GeneralSettingsFlags.class.getSimpleName(), GeneralSettingsFlags.BeaconsEnabled.toInt()).commit();
		while (shadowOf(home).getNextStartedActivity() != null) {
			// the screens the first start opened
		}
		MainActivity beacons = start().get();
		Intent optIn = shadowOf(beacons).getNextStartedActivity();
		assertEquals(GimbalOptInActivity.class.getName(), optIn.getComponent().getClassName());
		GimbalOptInActivity screen = Robolectric.buildActivity(GimbalOptInActivity.class, optIn).setup().get();
		find(screen.getWindow().getDecorView(), screen.getString(R.string.beacons_accept)).performClick();
		assertTrue(mSettings.getBoolean("beacons_selected", false));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GimbalService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(GimbalService.class, service).create().startCommand(0, 1).destroy();
		assertTrue(PlaceManager.getInstance().isMonitoring());
		start();
		assertNull("asked once", shadowOf(beacons).getNextStartedActivity());
	}

	@Test
	public void withTheServerUnreachableTheScreenStillShows() throws Exception {
		// Nothing listens on port 1, so every request fails at once instead of waiting for a
		// timeout.
		mSettings.edit().putString("CloudDirectory", "http://127.0.0.1:1/")
				.putString("TickerUrl", "http://127.0.0.1:1/Feeds/ticker.xml").commit();
		MainActivity home = start().get();
		AppTestSupport.settle();
		assertFalse(home.isFinishing());
		assertFalse(text(home, R.id.ticker).contains("Live music"));
		assertEquals(11, ((ViewGroup) home.findViewById(R.id.main_fragment_container)).getChildCount());
	}

	@Test
	public void aSlidingMenuHomeOpensItsFirstUsableItemOrNothing() throws Exception {
		// With menu type 0 the home screen finishes and opens its first usable item instead of
		// showing a menu.
		mSettings.edit().putInt("MenuType", 0).commit();
		MainActivity home = start().get();
		assertTrue(home.isFinishing());
		assertTrue("the first item, Schedule", started(home).contains("com.obvavia.tasteofedmonton._custom.CustomDataListActivity"));

		ContentValues sql = new ContentValues();
		// Turning every item into ChangeInstance leaves no item the sliding home can open.
		sql.put("sql", "UPDATE MenuItems SET Type = " + DispatchActions.ChangeInstance.toInt());
		home.getContentResolver().update(Uri.parse("content://com.obvavia.tasteofedmonton/sql"), sql, null, null);
		MainActivity none = start().get();
		assertTrue(none.isFinishing());
		assertTrue("no item, at most the beacon opt-in",
				started(none).stream().allMatch(GimbalOptInActivity.class.getName()::equals));
		mSettings.edit().putInt("MenuType", 1).commit();
	}

	/**
	 * Drains every activity the screen started, in the order they were started.
	 */
	private static List<String> started(MainActivity home) {
		List<String> names = new ArrayList<>();
		for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
			names.add(next.getComponent().getClassName());
		}
		return names;
	}

	private static ActivityController<MainActivity> start() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * getFragments can return null before any fragment has been added, so null is checked before
	 * streaming.
	 */
	private static boolean shows(MainActivity home, Class<? extends Fragment> dialog) {
		List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
		return fragments != null && fragments.stream().anyMatch(dialog::isInstance);
	}

	private static String text(MainActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void clickParent(View view) {
		((View) view.getParent()).performClick();
	}

	private static void post(String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code sends the POST and waits for the server's answer, so the next
		// start sees the new version.
		connection.getResponseCode();
	}
}
