package com.obvavia.tasteofedmonton.maps;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.asynctasks.Downloads;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * Fetches the map archives that the Maps table names and are not installed yet, from the cloud
 * directory's Maps folder, and installs each with FileUtils.unzipMap.
 */
public class UpdateMapAssetsAsyncTask extends AsyncTask<Void, Void, Integer> {
	private static final String TAG = "UpdateMapAssetsTask";
	/**
	 * Volatile because doInBackground clears it on a worker thread while isRunning may be read on
	 * others.
	 */
	private static volatile boolean sRunning;

	private final Context mContext;

	public UpdateMapAssetsAsyncTask(Activity activity) {
		// The application context keeps the task from holding the activity while it runs.
		mContext = activity.getApplicationContext();
	}

	public static boolean isRunning() {
		return sRunning;
	}

	@Override
	protected void onPreExecute() {
		// Set on the main thread before the work starts, so isRunning is true from the moment the
		// task is executed.
		sRunning = true;
	}

	/**
	 * Running ends when the work does; the main thread is told afterwards.
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		try {
			return update(params);
		} finally {
			// In finally so that an exception still clears the flag.
			sRunning = false;
		}
	}

	private Integer update(Void... params) {
		String skin = SeedPreferences.getSelectedSkin(mContext);
		String cloud = SeedPreferences.getSettings(mContext, skin).getString("CloudDirectory", "");
		File mapFolder = FileUtils.getCacheDirectory(mContext, "maps", skin, true, false);
		int installed = 0;
		Cursor c = mContext.getContentResolver().query(
				Uri.parse(String.format(mContext.getString(R.string.sql_uri), mContext.getPackageName())),
				null, "SELECT FileName FROM Maps", null, null);
		if (c == null) {
			return 0;
		}
		try {
			// Cancelling is checked only between maps; a download under way still finishes and is
			// installed.
			while (c.moveToNext() && !isCancelled()) {
				String name = c.getString(0);
				// A map whose marker file exists is skipped; for "park.zip" the marker is
				// ".park.zip_completed".
				if (new File(mapFolder, String.format(".%1$s_completed", name)).exists()) {
					continue;
				}
				byte[] zip = Downloads.read(cloud + "Maps/" + name);
				// A failed download reads as null and is not counted.
				if (zip != null) {
					FileUtils.unzipMap(mContext, name, new ByteArrayInputStream(zip), false, skin);
					installed++;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "Maps not all installed", e);
		} finally {
			c.close();
		}
		return installed;
	}
}
