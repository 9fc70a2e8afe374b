package com.obvavia.tasteofedmonton.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.enums.Speed;
import com.obvavia.ctvisualizer.glowstick.GlowStick;
import com.obvavia.ctvisualizer.lighter.Lighter;
import com.obvavia.tasteofedmonton.AppTestSupport;
import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;
import com.obvavia.tasteofedmonton.controllers.CTMenuControl;
import com.obvavia.tasteofedmonton.fragments.dialogs.MessageDialogFragment;
import com.obvavia.tasteofedmonton.fragments.dialogs.ProgressDialogFragment;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

import stubs.server.LoopbackServer;

/**
 * The dispatch actions that show dialogs, download a child app, or build the visualizers' options
 * from the skin's settings, and the menu items that open screens by their type.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchActionsTest {
	/**
	 * Dispatch URIs are this prefix followed by an action number and its query.
	 */
	private static final String DISPATCH = "content://com.obvavia.tasteofedmonton/dispatch/";
	private CTBeaconDialogActivity mScreen;

	@Before
	public void setUp() throws Exception {
		// Started before the screen in each test, because the screen's start-up reads from it.
		LoopbackServer.start();
		mScreen = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup().get();
	}

	@Test
	public void dialogActionsShowTheirDialogsEvenWithoutAFragmentManager() {
		// The weather action reads the selected instance; instance 1 has the forecast asserted
		// below.
		mScreen.getSettings().edit().putLong(Instance.SELECTED_INSTANCE_ID, 1).commit();
		// Runs with no fragment manager, yet the dialog must appear on the screen's own manager
		// under its tag.
		run("Weather", menu(0, "Weather"));
		AlertDialog weather = (AlertDialog) dialog("weather_fragment").getDialog();
		String forecast = ((TextView) weather.findViewById(android.R.id.message)).getText().toString();
		Calendar day = Calendar.getInstance();
		// Day names follow the run date and the default locale, so the expected text is built, not
		// fixed.
		String today = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
		// Adding to DAY_OF_YEAR rolls over the year end, so on Dec 31 the next name is Jan 1's
		// weekday.
		day.add(Calendar.DAY_OF_YEAR, 1);
		String tomorrow = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
		assertEquals("the days by their number, named from today", today + ": Sunny, 27° / 14°\n" + tomorrow
				+ ": Clouds, 22° / 12°", forecast);

		for (String unsupported : new String[]{"List Menu", "Slider Link"}) {
			run(unsupported, menu(100, unsupported));
			assertTrue(dialog("dialog") instanceof MessageDialogFragment);
			// Dismissing the dialog and running the pending transactions removes it, so the next
			// lookup by the same tag finds the new dialog.
			dialog("dialog").dismiss();
			mScreen.getSupportFragmentManager().executePendingTransactions();
		}

		run("Food Hunt", menu(100, "Food Hunt"));
		Intent hunt = started();
		assertEquals("com.obvavia.tasteofedmonton.scavengerhunt.ScavengerHuntActivity", hunt.getComponent().getClassName());
		assertEquals(1L, hunt.getLongExtra("com.seedlabs.id", 0));
	}

	@Test
	public void childAppDownloadsInstallsAndOpensAndAFailedDownloadSaysSo() throws Exception {
		run("Food Truck Fest", menu(0, "Food Truck Fest"));
		assertTrue(dialog("dialog") instanceof ProgressDialogFragment);
		// The download finishes off the main thread; the test waits until the selected skin is the
		// child app's.
		AppTestSupport.await(() -> "5120".equals(SeedPreferences.getSelectedSkin(mScreen)));
		Intent child = started();
		assertEquals("com.obvavia.tasteofedmonton.activities.SubMainActivity", child.getComponent().getClassName());
		// The child's settings have replaced the festival's, so its title color is read.
		assertEquals("FFF4A261", SeedPreferences.getSettings(mScreen).getString("TitleColor", ""));

		// The item named "Back to the Festival" runs here under the title "Back Home".
		run("Back Home", menu(0, "Back to the Festival"));
		assertEquals("4767", SeedPreferences.getSelectedSkin(mScreen));
		Intent home = started();
		assertEquals("com.obvavia.tasteofedmonton.activities.MainActivity", home.getComponent().getClassName());
		// CLEAR_TOP together with finishing this screen makes home replace the screens opened
		// above it.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(mScreen.isFinishing());

		// A fresh screen is needed because the previous one is finishing.
		mScreen = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup().get();
		// The server has no app 9999, so the download fails, a message is shown, and the skin
		// stays the festival's.
		run("Missing App", DISPATCH + "12?id=9999");
		AppTestSupport.await(() -> dialog("dialog") instanceof MessageDialogFragment);
		assertEquals("4767", SeedPreferences.getSelectedSkin(mScreen));
	}

	@Test
	public void visualizerOptionsComeFromTheSkinSettings() {
		run("Lighter", menu(0, "Lighter"));
		Intent lighter = started();
		assertEquals("com.obvavia.tasteofedmonton.activities.VisualizerActivity", lighter.getComponent().getClassName());
		Lighter.Options flame = lighter.getParcelableExtra("EXTRA_LIGHTER_PARCEL");
		assertEquals(Color.rgb(78, 33, 6), flame.flameColorPrimary);
		assertEquals(Color.BLUE, flame.flameColor4);
		assertEquals(Speed.fromInt(2), flame.speed);
		assertEquals(Sensitivity.fromInt(3), flame.sensitivity);
		assertEquals(Animation.fromInt(1), flame.animation);
		assertTrue(lighter.getBooleanExtra("EXTRA_MOTION_ENABLED", false));

		run("Glow Stick", menu(0, "Glow Stick"));
		GlowStick.Options stick = started().getParcelableExtra("EXTRA_GLOW_STICK_PARCEL");
		assertEquals(Color.rgb(78, 33, 6), stick.color1);
		assertEquals(Color.RED, stick.color2);
		assertEquals(Sensitivity.fromInt(2), stick.sensitivity);
		assertEquals(Animation.fromInt(2), stick.animation);
	}

	@Test
	public void itemsWithoutADispatchUriOpenTheScreenOfTheirType() {
		LinearLayout menu = new LinearLayout(mScreen);
		CTMenuControl.buildCTMenu(mScreen, menu, false, 0);
		// These items have no dispatch URI, so the screen to open comes from their type.
		button(menu, "Schedule").performClick();
		Intent list = started();
		assertEquals("com.obvavia.tasteofedmonton._custom.CustomDataListActivity", list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("com.seedlabs.detail_type", 0));
		assertFalse(list.getBooleanExtra("com.seedlabs.my_schedule", true));

		button(menu, "Stage Photos").performClick();
		Intent cards = started();
		assertEquals("com.obvavia.tasteofedmonton.activities.CardSliderActivity", cards.getComponent().getClassName());
		assertArrayEquals(new String[]{"stage1.png", "stage2.png"}, cards.getStringArrayExtra("com.seedlabs.images"));

		button(menu, "Opening Night").performClick();
		Intent detail = started();
		assertEquals("com.obvavia.tasteofedmonton.activities.DataDetailActivity", detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("com.seedlabs.detail_type", 0));
		assertEquals(1L, detail.getLongExtra("com.seedlabs.id", 0));
		assertEquals(1L, detail.getLongExtra("com.obvavia.time_association_id", 0));

		// My Schedule uses the same list screen, flagged by the my_schedule extra.
		mScreen.onMySchedulePressed();
		Intent mine = started();
		assertEquals("com.obvavia.tasteofedmonton._custom.CustomDataListActivity", mine.getComponent().getClassName());
		assertTrue(mine.getBooleanExtra("com.seedlabs.my_schedule", false));
		assertEquals("My Schedule", mine.getStringExtra("com.seedlabs.pagetitle"));
	}

	/** Runs the URI as a beacon message does: with no fragment manager. */
	private void run(String title, String uri) {
		assertTrue(URIRouter.launchClassByUri(mScreen, mScreen, mScreen.getSettings(), null, title, uri));
		// Runs pending commits so a dialog shown by the action can be found at once.
		mScreen.getSupportFragmentManager().executePendingTransactions();
	}

	private String menu(int parent, String name) {
		// Top-level items come from menuitems/-1, and the items of a submenu from
		// menuitems/-1/parent/<id>.
		return AppTestSupport.first(mScreen, "menuitems/-1" + (parent == 0 ? "" : "/parent/" + parent), "Name = '" + name + "'", "Custom");
	}

	private DialogFragment dialog(String tag) {
		// A fragment added by commit() is attached only after its pending transaction has run.
		mScreen.getSupportFragmentManager().executePendingTransactions();
		return (DialogFragment) mScreen.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static Intent started() {
		// Takes the next started intent off the queue; it is null when nothing more was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Button button(ViewGroup menu, String text) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			View child = menu.getChildAt(i);
			if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
				return (Button) child;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
