package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvavia.tasteofedmonton.asynctasks.DownloadSkinAsyncTask;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.DetailSettingsFlags;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.enums.UserDataFlags;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.LoopbackServer;

/**
 * Per-skin settings and the flags read from them, installing a child skin zip over the server, and
 * the unzip folder check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSkinsTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void settingsLoadPerSkinAndFlagsReadFromThem() {
		SeedPreferences settings = SeedPreferences.getSettings(mContext);
		assertEquals("http://127.0.0.1:8765/cloud/", settings.getString("CloudDirectory", ""));
		// The same key reads as the int 4767 and, through getBoolean, as true.
		assertEquals(4767, settings.getInt("ClientEventID", 0));
		assertTrue(settings.getBoolean("ClientEventID", false));
		assertTrue(SeedPreferences.hasFlag(GeneralSettingsFlags.WeatherEnabled));
		assertFalse(SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles));
		assertTrue(SeedPreferences.hasFlag(DataType.Event, 0, UserDataFlags.TotalFavoritesEnabled));
		assertFalse(SeedPreferences.hasFlag(DataType.Event, 0, UserDataFlags.VotesEnabled));
		assertTrue(SeedPreferences.hasFlag("Event", DetailSettingsFlags.UseNotes));
		// A flag with no setting behind it reads false.
		assertFalse("no such setting", SeedPreferences.hasFlag(DataType.Vendor, 0, UserDataFlags.FavoritesEnabled));

		settings.edit().putString("TitleColor", "FF000000").commit();
		assertEquals("FF000000", SeedPreferences.getSettings(mContext, "4767").getString("TitleColor", ""));
		// Reloading the skin keeps the edited value, because its database value has not changed.
		assertEquals("a load keeps a value whose database value is unchanged", "FF000000",
				SeedPreferences.loadSettings(mContext, "4767").getString("TitleColor", ""));
	}

	@Test
	public void childSkinZipInstallsWithItsDatabaseAndMap() throws Exception {
		String zip = LoopbackServer.start().getBaseUrl() + "/cloud/Skins/5120_android_mdpi.zip";
		// get() blocks until the install finishes and returns whether it worked.
		assertTrue(new DownloadSkinAsyncTask().execute(zip).get());

		File skin = new File(FileUtils.getCacheDirectory(mContext, "skins", false, true), "5120");
		assertTrue(new File(skin, "back_menu.png").exists());
		// The completed marker is written into the skin folder. The skin's database is installed
		// elsewhere and is not left there.
		assertTrue(new File(skin, DownloadSkinAsyncTask.SKIN_COMPLETED).exists());
		assertFalse("the database is installed, not copied", new File(skin, "db5120.sqlite").exists());
		assertEquals("FFF4A261", SeedPreferences.loadSettings(mContext, "5120").getString("TitleColor", ""));
		File maps = FileUtils.getCacheDirectory(mContext, "maps", "5120", true, true);
		assertTrue(new File(maps, "food.png").exists());
		// The skin's map zip is unpacked under maps/5120, next to its own completed marker.
		assertTrue(new File(maps, ".map_food.zip_completed").exists());

		assertTrue("installed again over itself", new DownloadSkinAsyncTask().execute(zip).get());
		assertTrue(new File(skin, "back_menu.png").exists());

		// A missing skin returns false and leaves no folder behind.
		assertFalse("a missing skin fails", new DownloadSkinAsyncTask().execute(zip.replace("5120", "9999")).get());
		assertFalse(new File(skin.getParentFile(), "9999").exists());
	}

	@Test
	public void zipEntryOutsideTheTargetFolderIsRefused() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String name : new String[]{"../escaped.txt", "kept.txt"}) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(name.getBytes("UTF-8"));
				zip.closeEntry();
			}
		}
		// The target sits one level down, so an escaped entry would land in its parent, which the
		// last check looks at.
		File target = new File(mContext.getCacheDir(), "unzip/target");
		target.getParentFile().mkdirs();
		FileUtils.unzip(new ByteArrayInputStream(bytes.toByteArray()), target);
		assertTrue(new File(target, "kept.txt").exists());
		assertFalse(new File(target.getParentFile(), "escaped.txt").exists());
	}
}
