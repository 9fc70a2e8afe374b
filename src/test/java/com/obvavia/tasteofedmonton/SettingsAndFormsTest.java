package com.obvavia.tasteofedmonton;

import static com.obvavia.tasteofedmonton.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.activities.SecretPreferencesActivity;
import com.obvavia.tasteofedmonton.activities.SettingsActivity;
import com.obvavia.tasteofedmonton.contactcapture.ContactCaptureActivity;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerToolbar;
import com.obvavia.tasteofedmonton.ctcontrols.modals.CTModal;
import com.obvavia.tasteofedmonton.drawables.VotingCheckboxDrawable;
import com.obvavia.tasteofedmonton.enums.CTTextInputType;
import com.obvavia.tasteofedmonton.foursquare.FoursquareAuthTask;
import com.obvavia.tasteofedmonton.gimbal.GimbalOptInActivity;
import com.obvavia.tasteofedmonton.sociallogin.SocialLoginApiType;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LoopbackServer;

/**
 * The settings screen, its secret test-mode switch, the contact-capture form and its post, the
 * social-login task, and the CT containers and voting drawable.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndFormsTest {

	@Test
	public void settingsShowTheEnabledSectionsAndStoreTheirSwitches() {
		SettingsActivity screen = settings();
		assertEquals("Settings", screen.getTitle().toString());
		View root = screen.getWindow().getDecorView();
		for (String section : new String[]{"Event reminders", "Beacon messages",
				"Sign up to receive updates about the festival in the future", "View our privacy policy",
				"View our Terms and Conditions"}) {
			assertTrue(section, find(root, section) != null);
		}
		SeedPreferences settings = SeedPreferences.getSettings(screen);
		// One switch turns off both the reminder and the calendar alerts.
		checkbox(find(root, "Event reminders")).performClick();
		assertFalse(settings.getBoolean("alerts_reminders", true));
		assertFalse(settings.getBoolean("alerts_calendar", true));

		// Turning beacons on starts the opt-in screen and finishes the settings screen.
		checkbox(find(root, "Beacon messages")).performClick();
		assertTrue(settings.getBoolean("beacons_selected", false));
		assertEquals(GimbalOptInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		settings().getWindow().getDecorView();
		// The first screen is finishing, so the sign-up row is tapped on a new settings screen.
		find(settings().getWindow().getDecorView(), "Sign up to receive updates about the festival in the future").performClick();
		assertEquals(ContactCaptureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void holdingThePullDownOpensTheSecretPreferencesWhoseTestModeTheSettingsShow() throws Exception {
		SettingsActivity screen = settings();
		View scroll = screen.findViewById(R.id.settings_scrollview);
		// Every event shares one down time, so the down and the moves form a single gesture.
		long down = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 100; y <= 400; y += 100) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, y, 0));
			// settle after each move lets the handlers queued by that move run.
			AppTestSupport.settle();
		}
		assertTrue("not before its time", shadowOf(screen).peekNextStartedActivity() == null);
		// A real 10.5 s sleep is used for the wait. The null check just above shows the screen
		// does not open before it.
		Thread.sleep(10500);
		AppTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent secret = shadowOf(screen).getNextStartedActivity();
		assertEquals(SecretPreferencesActivity.class.getName(), secret.getComponent().getClassName());

		SecretPreferencesActivity preferences = Robolectric.buildActivity(SecretPreferencesActivity.class, secret).setup().get();
		find(preferences.getWindow().getDecorView(), preferences.getString(R.string.secret_test_mode)).performClick();
		// Test mode is stored in the default shared preferences, not in SeedPreferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(preferences).getBoolean("test_mode", false));
		// A newly built settings screen reads test mode and shows its label.
		assertEquals(View.VISIBLE, settings().findViewById(R.id.test_mode_text).getVisibility());
	}

	@Test
	public void contactFormPostsValidEntriesAndSaysHowThePostWent() throws Exception {
		LoopbackServer server = LoopbackServer.start();
		// This drains earlier requests, so only the form's own posts are seen.
		server.takeRequests();
		for (CTTextInputType inputType : CTTextInputType.values()) {
			// Every input type must survive the round trip through toInt and fromInt.
			assertEquals("a field's stored input type reads back", inputType, CTTextInputType.fromInt(inputType.toInt()));
		}
		ContactCaptureActivity form = form();
		type(form, "ann", "lee", "not an email");
		// After settle, any post the invalid entry had triggered would already be recorded.
		AppTestSupport.settle();
		assertTrue("nothing posted", server.takeRequests().stream().noneMatch(r -> r.method.equals("POST")));
		assertTrue(((EditText) find(form.getWindow().getDecorView(), "not an email")).getError() != null);

		type(form, "Ann", "Lee", "ann@example.org");
		List<LoopbackServer.Request> requests = new ArrayList<>();
		// takeRequests drains the server, so the requests are gathered across polls until the POST
		// shows up.
		AppTestSupport.await(() -> {
			requests.addAll(server.takeRequests());
			// The body is form-encoded, so the "@" arrives as %40. First name, last name and email
			// go to the three entry fields checked here.
			return requests.stream().anyMatch(r -> r.method.equals("POST") && r.uri.equals("/forms/contact")
					&& r.body.contains("entry.1000003=Ann") && r.body.contains("entry.1000004=Lee")
					&& r.body.contains("entry.1000015=ann%40example.org"));
		});
		AppTestSupport.await(() -> dialogText().contains("Thanks for signing up!"));

		// Port 0 takes any free port. Every request gets a 500 with no body, which is what the -1
		// length means.
		HttpServer rejecting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		rejecting.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		rejecting.start();
		try {
			// commit() writes synchronously, so the form built next already posts to the rejecting
			// server.
			SeedPreferences.getSettings(form).edit().putString("ContactCaptureFormUrl",
					"http://127.0.0.1:" + rejecting.getAddress().getPort() + "/form").commit();
			ContactCaptureActivity again = form();
			type(again, "Ann", "Lee", "ann@example.org");
			AppTestSupport.await(() -> dialogText().contains("there was an error in your submission"));
			// After a failed post the form stays open.
			assertFalse(again.isFinishing());
		} finally {
			rejecting.stop(0);
		}
	}

	@Test
	public void socialLoginWithNoAddressFails() throws Exception {
		AtomicReference<Boolean> result = new AtomicReference<>();
		new FoursquareAuthTask(SeedPreferences.getSettings(RuntimeEnvironment.getApplication()),
				(type, success) -> result.set(type == SocialLoginApiType.Foursquare && !success)).execute();
		AppTestSupport.await(() -> Boolean.TRUE.equals(result.get()));
	}

	@Test
	public void containersAndTheVotingDrawableShowWhatTheyHold() {
		ActivityController<FragmentActivity> modalScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity activity = modalScreen.get();
		TextView content = new TextView(activity);
		content.setText("In the modal");
		content.setLayoutParams(new LinearLayout.LayoutParams(100, 40));
		new CTModal(activity, true, content).show(activity.getSupportFragmentManager(), "modal");
		// Running the pending transactions shows the dialog now rather than on a later loop.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "In the modal") != null);
		// The modal must show again after the activity is recreated, as on rotation.
		modalScreen.recreate();
		assertTrue("a rotated modal comes back", ShadowDialog.getLatestDialog().isShowing());

		RelativeLayout screen = new RelativeLayout(activity);
		CTContainerToolbar toolbar = new CTContainerToolbar(activity);
		screen.addView(toolbar);
		View button = new View(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
		params.setMargins(5, 5, 5, 5);
		button.setLayoutParams(params);
		// The toolbar aligns to the bottom of its parent. Any view added to it loses its top and
		// bottom margins.
		toolbar.addView(button);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) toolbar.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(0, params.topMargin);
		assertEquals(0, params.bottomMargin);

		// The skin path points nowhere, yet the selected state must still switch to another
		// drawable.
		VotingCheckboxDrawable voting = new VotingCheckboxDrawable(activity, "/no/skin/%1$s");
		Drawable off = voting.getCurrent();
		voting.setState(new int[]{android.R.attr.state_selected});
		assertNotSame(off, voting.getCurrent());
	}

	/**
	 * The page title extra is what the screen shows as its title.
	 */
	private static SettingsActivity settings() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
				.putExtra("com.seedlabs.pagetitle", "Settings");
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	private static ContactCaptureActivity form() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactCaptureActivity.class)
				.putExtra(ContactCaptureActivity.INTENT_EXTRA_INITIAL_PRESENTATION, false);
		return Robolectric.buildActivity(ContactCaptureActivity.class, intent).setup().get();
	}

	/** Fills the form's three fields and taps Submit. */
	private static void type(ContactCaptureActivity form, String... values) {
		List<EditText> fields = new ArrayList<>();
		collect(form.getWindow().getDecorView(), fields);
		for (int i = 0; i < values.length; i++) {
			fields.get(i).setText(values[i]);
		}
		form.findViewById(R.id.cc_submit_button).performClick();
	}

	private static void collect(View view, List<EditText> fields) {
		if (view instanceof EditText) {
			fields.add((EditText) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), fields);
		}
	}

	/**
	 * This is empty when there is no dialog, no message view, or the dialog is not showing, so the
	 * waits keep polling.
	 */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message_dialog_text);
		return message == null || !dialog.isShowing() ? "" : message.getText().toString();
	}

	/** The checkbox of the settings row whose label is the view. */
	private static View checkbox(View label) {
		ViewGroup row = (ViewGroup) label.getParent();
		return row.getChildAt(row.getChildCount() - 1);
	}
}
