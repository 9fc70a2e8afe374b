package com.obvavia.tasteofedmonton.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.File;

/**
 * Fetches the skin files that the Assets table lists in a newer version than the one on the
 * device, from the cloud directory's Assets folder into the selected skin's folder.
 */
public class UpdateAssetsAsyncTask extends CloudUpdateTask<String, Integer> {
	private static final String TAG = "UpdateAssetsAsyncTask";
	private static volatile boolean sRunning;

	public static boolean isRunning() {
		return sRunning;
	}

	@Override
	protected void setRunning(boolean running) {
		sRunning = running;
	}

	@Override
	protected Integer update(String... params) {
		Context context = EventApplication.getContext();
		String cloud = SeedPreferences.getSettings(context).getString("CloudDirectory", "");
		File skinFolder = new File(FileUtils.getCacheDirectory(context, "skins", false, false),
				SeedPreferences.getSelectedSkin(context));
		skinFolder.mkdirs();
		String pkg = context.getPackageName();
		int fetched = 0;
		Cursor c = context.getContentResolver().query(
				Uri.parse(String.format(context.getString(R.string.assets_uri), pkg)),
				new String[]{"_id", "FileName", "Version"}, "LocalVersion IS NULL OR LocalVersion < Version", null, null);
		if (c == null) {
			return 0;
		}
		try {
			// Cancelling is checked after moving on, so a row skipped that way keeps its
			// LocalVersion and is asked for again.
			while (c.moveToNext() && !isCancelled()) {
				String name = c.getString(1);
				// A file the server doesn't have is skipped and keeps its old LocalVersion, so the
				// next run asks for it again.
				if (Downloads.save(cloud + "Assets/" + name, new File(skinFolder, name), null)) {
					ContentValues values = new ContentValues();
					// Set only after the file is saved, so a failed fetch is retried.
					values.put("LocalVersion", c.getInt(2));
					context.getContentResolver().update(
							Uri.parse(String.format(context.getString(R.string.asset_uri), pkg, c.getLong(0))), values, null, null);
					fetched++;
				}
			}
		} catch (Exception e) {
			// An error ends the loop, and files fetched before it keep their new versions.
			Log.w(TAG, "Assets not all fetched", e);
		} finally {
			c.close();
		}
		return fetched;
	}
}
