package com.obvavia.tasteofedmonton;

import static com.obvavia.tasteofedmonton.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;
import com.obvavia.tasteofedmonton.enums.BeaconPromptFrequency;
import com.obvavia.tasteofedmonton.enums.BeaconTimeFrame;
import com.obvavia.tasteofedmonton.gimbal.GimbalManager;
import com.obvavia.tasteofedmonton.gimbal.GimbalService;
import com.obvavia.tasteofedmonton.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.tasteofedmonton.gimbal.models.BeaconTimeWindow;
import com.obvavia.tasteofedmonton.gimbal.models.CTBeacon;
import com.obvavia.tasteofedmonton.gimbal.preprocesstasks.ResetPromptCountsIfNeeded;
import com.obvavia.tasteofedmonton.gimbal.rules.BeaconMessageFrequencyRule;
import com.obvavia.tasteofedmonton.gimbal.rules.CompositeNotificationRule;
import com.obvavia.tasteofedmonton.gimbal.rules.GlobalMessageFrequencyRule;
import com.obvavia.tasteofedmonton.gimbal.rules.GroupMessageLimitRule;
import com.obvavia.tasteofedmonton.gimbal.rules.WithinBeaconTimeWindowRule;
import com.obvavia.tasteofedmonton.maps.CTMapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.beacon.BeaconRadio;

/**
 * A place visit through the beacon rules to a notification and the beacon dialog, and the rules
 * and tasks on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconsTest {
	private final Context mApp = RuntimeEnvironment.getApplication();
	private ServiceController<GimbalService> mService;

	@Before
	public void setUp() {
		// A fresh service per test, started with flags 0 and start id 1. tearDown destroys it.
		mService = Robolectric.buildService(GimbalService.class).create().startCommand(0, 1);
	}

	@After
	public void tearDown() throws InterruptedException {
		mService.destroy();
		// Lets the serial tasks queued by this test's sightings finish before the next test runs.
		AppTestSupport.awaitSerialTasks();
	}

	@Test
	public void aSightingPassingTheRulesNotifiesAndItsDialogRunsTheBeaconsAction() throws Exception {
		BeaconRadio.sight("GATE-1");
		// Sightings are handled off the main thread, so the notification is awaited.
		AppTestSupport.await(() -> notifications().size() == 1);
		Notification notification = notifications().get(0);
		assertEquals("Main Gate", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Welcome!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		CTBeaconDialogActivity screen = Robolectric.buildActivity(CTBeaconDialogActivity.class, open).setup().get();
		View modal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(find(modal, "Welcome to the festival!") != null);
		find(modal, "Food Map").performClick();
		assertEquals("the beacon's action, the food map", CTMapsActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// As the asserts below show, a sighting that notifies logs type 2 and one that is held
		// back logs type 1.
		assertEquals(List.of("1:2"), logs());

		BeaconRadio.sight("GATE-1");
		// Each sighting is awaited by its log row, since the ones held back post no notification
		// to wait on.
		AppTestSupport.await(() -> logs().size() == 2);
		BeaconRadio.sight("STAGE-1");
		AppTestSupport.await(() -> logs().size() == 3);
		BeaconRadio.sight("STAGE-2");
		AppTestSupport.await(() -> logs().size() == 4);
		BeaconRadio.sight("TENT-1");
		AppTestSupport.await(() -> logs().size() == 5);
		assertEquals("once only, a message, over its group's limit, outside its time window",
				List.of("1:2", "1:1", "2:2", "3:1", "4:1"), logs());
		// Opening the gate's dialog cancelled its notification, so only the stage's notification
		// is left.
		assertEquals("the dialog took the gate's notification down; the stage's is up", List.of("Main Stage"),
				notifications().stream().map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void aDepartureIsJudgedByItsDepartureMessage() throws Exception {
		// Queued behind a sighting of a place that has no beacon, the departure is still one.
		BeaconRadio.sight("NO-BEACON-HERE");
		BeaconRadio.depart("GATE-1");
		AppTestSupport.await(() -> logs().size() == 1);
		assertEquals("no departure message", List.of("1:1"), logs());
		BeaconRadio.depart("STAGE-1");
		AppTestSupport.await(() -> notifications().size() == 1);
		assertEquals("See you tomorrow", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void aRestartedServiceKeepsTheGroupsMessageInterval() throws Exception {
		// Test mode passes the once-only, group limit and time window rules, not the intervals.
		GimbalManager.setIsInTestMode(true);
		try {
			BeaconRadio.sight("GATE-1");
			AppTestSupport.await(() -> notifications().size() == 1);
			((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			mService.destroy();
			// The new service still holds back the second sighting, so the interval outlasts the
			// service.
			mService = Robolectric.buildService(GimbalService.class).create().startCommand(0, 1);
			BeaconRadio.sight("GATE-1");
			AppTestSupport.await(() -> logs().size() == 2);
			assertTrue("inside the Gates' 60 seconds", notifications().isEmpty());
		} finally {
			// Test mode is static and would otherwise carry into later tests.
			GimbalManager.setIsInTestMode(false);
		}
	}

	@Test
	public void rulesAndTasksGiveTheirAnswers() {
		long now = System.currentTimeMillis() / 1000;
		CTBeacon beacon = new CTBeacon();
		BeaconMessageFrequencyRule frequency = new BeaconMessageFrequencyRule();
		// Once passes only while nothing has been sent. TwicePerDay passes at count 1 but not at
		// 2. None never passes, and EveryTime passes whatever the count.
		beacon.setPromptFrequency(BeaconPromptFrequency.Once.toInt());
		assertTrue(frequency.shouldDisplayNotification(beacon));
		beacon.setMessageCount(1);
		beacon.setLastMessageTime(now);
		assertFalse(frequency.shouldDisplayNotification(beacon));
		beacon.setPromptFrequency(BeaconPromptFrequency.TwicePerDay.toInt());
		assertTrue(frequency.shouldDisplayNotification(beacon));
		beacon.setMessageCount(2);
		assertFalse(frequency.shouldDisplayNotification(beacon));
		beacon.setPromptFrequency(BeaconPromptFrequency.None.toInt());
		assertFalse(frequency.shouldDisplayNotification(beacon));
		beacon.setPromptFrequency(BeaconPromptFrequency.EveryTime.toInt());
		assertTrue(frequency.shouldDisplayNotification(beacon));

		// A group maximum of 2 passes at count 1 and fails at 2, so the limit is reached when the
		// count equals the maximum.
		beacon.setGroupMaxMessages(2);
		beacon.setGroupMessageCount(1);
		assertTrue(new GroupMessageLimitRule().shouldDisplayNotification(beacon));
		beacon.setGroupMessageCount(2);
		assertFalse("the group's limit is reached", new GroupMessageLimitRule().shouldDisplayNotification(beacon));
		assertTrue("no global frequency", new GlobalMessageFrequencyRule().shouldDisplayNotification(beacon));

		long at;
		WithinBeaconTimeWindowRule window;
		// Repeats until the second did not change while the rule was built, so at is the second
		// the rule works from.
		do {
			at = System.currentTimeMillis() / 1000;
			window = new WithinBeaconTimeWindowRule();
		} while (System.currentTimeMillis() / 1000 != at);
		// Both ends of a window are inclusive. One second outside either end fails.
		assertTrue("inclusive at the start", window.shouldDisplayNotification(windowed(at, at + 100)));
		assertTrue("inclusive at the end", window.shouldDisplayNotification(windowed(at - 100, at)));
		assertFalse(window.shouldDisplayNotification(windowed(at + 1, at + 100)));
		assertFalse(window.shouldDisplayNotification(windowed(at - 100, at - 1)));
		assertTrue("no window", window.shouldDisplayNotification(new CTBeacon()));
		assertTrue("an empty composite passes",
				new CompositeNotificationRule(new ArrayList<BeaconNotificationRule>()).shouldDisplayNotification(beacon));

		// With a one-hour time frame, a group message two hours ago and a message two days ago (2
		// * 86400 s), both counts reset to 0.
		beacon.setTimeFrame(BeaconTimeFrame.OneHour.toInt());
		beacon.setLastGroupMessageTime(now - 7200);
		beacon.setLastMessageTime(now - 2 * 86400);
		ResetPromptCountsIfNeeded.getInstance().execute(beacon);
		assertEquals(0, beacon.getGroupMessageCount());
		assertEquals(0, beacon.getMessageCount());
	}

	private static CTBeacon windowed(long start, long end) {
		CTBeacon beacon = new CTBeacon();
		beacon.addTimeWindow(new BeaconTimeWindow(start, end));
		return beacon;
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The BeaconLogs rows as "beacon:type", oldest first. */
	private List<String> logs() {
		List<String> logs = new ArrayList<>();
		// Raw SQL through the provider's sql path. ORDER BY _id keeps the rows in the order they
		// were written.
		android.database.Cursor c = mApp.getContentResolver().query(android.net.Uri.parse(
				"content://com.obvavia.tasteofedmonton/sql"), null, "SELECT BeaconId, LogType FROM BeaconLogs ORDER BY _id", null, null);
		while (c.moveToNext()) {
			logs.add(c.getInt(0) + ":" + c.getInt(1));
		}
		c.close();
		return logs;
	}
}
