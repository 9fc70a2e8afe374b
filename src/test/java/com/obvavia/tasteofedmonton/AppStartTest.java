package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;
import com.obvavia.tasteofedmonton.data.UpdateHelper;
import com.obvavia.tasteofedmonton.gimbal.GimbalManager;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.acra.ACRA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.push.PushClient;
import stubs.server.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationStartsAndTheFirstResumeAppliesTheCloudUpdates() throws Exception {
		// The update that the test waits on comes through requests made while the app starts, so
		// the loopback server is started first.
		LoopbackServer.start();
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(R.string.crash_toast_text, ACRA.getConfig().resToastText());
		assertNotNull(ACRA.getErrorReporter());
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("4767", EventApplication.getClientEventID());
		assertTrue("push set up with the event's key", PushClient.isStarted());
		assertNotNull(EventApplication.getGimbalManager());

		final List<Intent> notifications = new ArrayList<>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notifications.add(intent);
			}
		};
		LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(UpdateHelper.UPDATE_HELPER_NOTIFICATION));
		while (LiveAppCounter.getCount() > 0) {
			LiveAppCounter.decrement(); // screens of earlier tests in this JVM never stopped
		}
		// The selected instance and the beacon choice are written before the screen starts. The
		// asserts at the end then show that the cloud update leaves these keys as they are.
		SeedPreferences.getSettings(app).edit().putLong(Instance.SELECTED_INSTANCE_ID, 2).putBoolean("beacons_selected", true).commit();
		try {
			ActivityController<CTBeaconDialogActivity> screen = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup();
			assertEquals("com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity", GimbalManager.returnactivity);
			// The WeatherItems broadcast marks the update as applied, so the weather and settings
			// checks below don't race it.
			AppTestSupport.await(() -> notifications.stream().anyMatch(n -> n.getBooleanExtra("WeatherItems", false)));
			// A pause and resume behind a dialog, then leaving the app, leaves no screen counted.
			screen.pause().resume().pause().stop();
			assertEquals(0, LiveAppCounter.getCount());
		} finally {
			// Unregistered in finally, so that a failed assert leaves no receiver collecting
			// broadcasts from later tests in the same JVM.
			LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
		}
		assertEquals("Thunderstorms", AppTestSupport.first(app, "weather/1", "WeatherItems._id = 2", "Summary"));
		assertEquals("the settings read after the update", "FFFFD700", SeedPreferences.getSettings(app).getString("TitleColor", null));
		assertEquals("the user's own keys stay", 2, Instance.getSelectedInstanceId(SeedPreferences.getSettings(app)));
		assertTrue(SeedPreferences.getSettings(app).getBoolean("beacons_selected", false));
		File skin = new File(FileUtils.getCacheDirectory(app, "skins", false, true), "4767");
		// The skin is awaited rather than checked once, since the broadcast above does not cover
		// its download.
		AppTestSupport.await(() -> new File(skin, "back_menu.png").exists());
	}
}
