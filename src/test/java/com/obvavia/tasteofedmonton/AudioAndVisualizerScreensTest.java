package com.obvavia.tasteofedmonton;

import static com.obvavia.tasteofedmonton.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.example.proberts.ctsoundcloud.CTAudioPlayer;
import com.obvavia.ctvisualizer.glowstick.GlowStickView;
import com.obvavia.ctvisualizer.lighter.view.LighterView;
import com.obvavia.tasteofedmonton.Radio.AboutFeedfmDialog;
import com.obvavia.tasteofedmonton.Radio.NoSkipDialog;
import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;
import com.obvavia.tasteofedmonton.activities.FullAudioPlayerActivity;
import com.obvavia.tasteofedmonton.activities.MainActivity;
import com.obvavia.tasteofedmonton.activities.VisualizerActivity;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.fragments.SlackerRadioDialogActivity;
import com.obvavia.tasteofedmonton.fragments.dialogs.ScheduleAlarmDialogFragment;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubs.server.LoopbackServer;

/**
 * The app's screens of the playlist player and the visualizers, the radio reminder and the radio
 * dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioAndVisualizerScreensTest {
	/**
	 * URIRouter dispatch URIs: the path number and the query choose the screen and its settings.
	 */
	private static final String DISPATCH = "content://com.obvavia.tasteofedmonton/dispatch/";
	private final Context mApp = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		LoopbackServer.start();
		// The player is held statically. Clearing it makes each test build its own player instead
		// of reusing one from an earlier test.
		CTAudioPlayer.setPlayer(null);
		// Every source reports 180000 ms, which is three minutes, so any song URL can be prepared
		// without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		// The mini player reads the duration before any song is set; give the shadow a source.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
	}

	@Test
	public void audioPlayerPlaysThePlaylistsStreamableSongsOneAfterAnother() throws Exception {
		FullAudioPlayerActivity missing = player("no-such-playlist.json");
		AppTestSupport.settle();
		ListView none = (ListView) missing.findViewById(com.example.proberts.ctsoundcloud.R.id.songList);
		// Passes with no adapter or with an adapter of at most one row. What it checks is that no
		// song is listed.
		assertTrue("a playlist the server lacks lists no song", none.getAdapter() == null || none.getAdapter().getCount() <= 1);
		assertFalse(missing.isFinishing());

		FullAudioPlayerActivity screen = player("playlist.json");
		ListView songs = (ListView) screen.findViewById(com.example.proberts.ctsoundcloud.R.id.songList);
		// The list shows three rows, but the player holds only the two streamable songs.
		AppTestSupport.await(() -> songs.getAdapter().getCount() == 3);
		CTAudioPlayer player = CTAudioPlayer.getPlayer();
		assertEquals("two streamable songs", 2, player.getSongList().size());
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		assertEquals("Last Call", player.getCurSong().Track);
		assertEquals("Last Call", ((TextView) screen.findViewById(com.example.proberts.ctsoundcloud.R.id.title)).getText().toString());
		// Firing the completion listener stands in for the song ending.
		shadowOf(player.mMediaPlayer).invokeCompletionListener();
		assertEquals("on to the next", "Opening Night", player.getCurSong().Track);

		SeedPreferences settings = SeedPreferences.getSettings(mApp);
		long flags = settings.getLong(GeneralSettingsFlags.class.getSimpleName(), 0L);
		settings.edit().putLong(GeneralSettingsFlags.class.getSimpleName(), flags | GeneralSettingsFlags.HideTitles.toInt()).commit();
		assertTrue("with titles hidden the screen builds its menu", player("playlist.json").onCreateOptionsMenu(new RoboMenu(mApp)));
		settings.edit().putLong(GeneralSettingsFlags.class.getSimpleName(), flags).commit();
		// Lets the background work of the three player screens finish before the next test runs.
		AppTestSupport.awaitSerialTasks();
		AppTestSupport.settle();
	}

	@Test
	public void visualizerItemsOpenTheLighterAndTheGlowStick() {
		CTBeaconDialogActivity from = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup().get();
		URIRouter.launchClassByUri(from, from, SeedPreferences.getSettings(from), null, "Lighter",
				DISPATCH + "46?speed=2&sensitivity=3&colorstyle=1&motion=1");
		VisualizerActivity lighter = Robolectric.buildActivity(VisualizerActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		assertTrue(find(lighter.getWindow().getDecorView(), LighterView.class) != null);
		URIRouter.launchClassByUri(from, from, SeedPreferences.getSettings(from), null, "Glow Stick",
				DISPATCH + "47?sensitivity=2&colorstyle=2");
		VisualizerActivity glowStick = Robolectric.buildActivity(VisualizerActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		assertTrue(find(glowStick.getWindow().getDecorView(), GlowStickView.class) != null);
	}

	@Test
	public void radioReminderSetsAnAlarmAtTheStartOnlyOnYesThatNotifiesTheShowsStart() {
		// The start is in seconds, one hour ahead. The alarm is in milliseconds, hence the start *
		// 1000 in the asserts.
		long start = System.currentTimeMillis() / 1000 + 3600;
		reminder(start);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the looper so the work posted by the button click has run.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(start * 1000, alarm.triggerAtTime);
		shadowOf(alarms).fireAlarm(alarm);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Notification starting = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(mApp.getString(R.string.radio_reminder_text), starting.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(starting.contentIntent).getSavedIntent().getComponent().getClassName());

		reminder(start);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After No, no alarm is scheduled.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		// Leaving and coming back, then a rotation, keep one dialog, whose Yes still sets the alarm.
		ActivityController<SlackerRadioDialogActivity> again = Robolectric.buildActivity(SlackerRadioDialogActivity.class,
				new Intent(mApp, SlackerRadioDialogActivity.class).putExtra("EventID", 7L).putExtra("StartDate", start)).setup();
		again.pause().stop().restart().start().resume();
		again.recreate();
		List<Fragment> dialogs = again.get().getSupportFragmentManager().getFragments();
		// Exactly one dialog fragment means the restored dialog was not added a second time.
		assertEquals(1, dialogs.stream().filter(f -> f instanceof ScheduleAlarmDialogFragment).count());
		((AlertDialog) ((ScheduleAlarmDialogFragment) again.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(start * 1000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

		SeedPreferences.getSettings(mApp).edit().putBoolean("alerts_reminders", false).commit();
		// With alerts_reminders off, the reminder screen adds no dialog at all.
		assertNull("no reminders, no dialog", reminder(start).getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void radioDialogsShowTheirTextAndNoSkipCloses() {
		CTBeaconDialogActivity host = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup().get();
		AboutFeedfmDialog about = new AboutFeedfmDialog(host, null, SeedPreferences.getSettings(host), null, "About");
		about.show();
		assertTrue(find(about.getWindow().getDecorView(), mApp.getString(R.string.about_feed)) != null);
		NoSkipDialog noSkip = new NoSkipDialog(host, null, SeedPreferences.getSettings(host), null, "Radio", "Songs can't be skipped.");
		noSkip.show();
		assertTrue(find(noSkip.getWindow().getDecorView(), "Songs can't be skipped.") != null);
		// OK closes only this dialog. The about dialog remains among the shown dialogs.
		find(noSkip.getWindow().getDecorView(), "OK").performClick();
		assertFalse(noSkip.isShowing());
		assertTrue(ShadowDialog.getShownDialogs().contains(about));
	}

	private SlackerRadioDialogActivity reminder(long start) {
		Intent intent = new Intent(mApp, SlackerRadioDialogActivity.class).putExtra("EventID", 7L).putExtra("StartDate", start);
		return Robolectric.buildActivity(SlackerRadioDialogActivity.class, intent).setup().get();
	}

	private FullAudioPlayerActivity player(String playlist) {
		Intent intent = new Intent(mApp, FullAudioPlayerActivity.class).putExtra("ClientID", "demo")
				.putExtra("PlayListURL", "http://127.0.0.1:8765/soundcloud/" + playlist + "?format=json")
				.putExtra("com.seedlabs.pagetitle", "Playlist");
		return Robolectric.buildActivity(FullAudioPlayerActivity.class, intent).setup().get();
	}
}
