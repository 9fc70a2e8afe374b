package com.obvavia.tasteofedmonton.asynctasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a skin zip, "&lt;skin&gt;_android_&lt;density&gt;.zip", and installs it into the skin's
 * folder with its database and maps; a finished install is marked there with .skin_completed.
 * Progress is the percent downloaded, then -1 while the files are copied.
 */
public class DownloadSkinAsyncTask extends AsyncTask<String, Integer, Boolean> {
	private static final String TAG = "DownloadSkinAsyncTask";
	/** The file that marks a skin folder whose install finished. */
	public static final String SKIN_COMPLETED = ".skin_completed";

	@Override
	protected Boolean doInBackground(String... params) {
		Context context = EventApplication.getContext();
		String name = Uri.parse(params[0]).getLastPathSegment();
		// The name must hold "_android_", and the skin is the part before it. For example,
		// "gold_android_hdpi.zip" gives "gold".
		String skin = name.substring(0, name.indexOf("_android_"));
		File skins = FileUtils.getCacheDirectory(context, "skins", false, false);
		File zip = new File(skins, name);
		File skinFolder = new File(skins, skin);
		try {
			if (!Downloads.save(params[0], zip, new Downloads.Progress() {
				@Override
				public void onProgress(int percent) {
					publishProgress(percent);
				}
			})) {
				return false;
			}
			// -1 marks the end of the download and the start of copying.
			publishProgress(-1);
			skinFolder.mkdirs();
			File marker = new File(skinFolder, SKIN_COMPLETED);
			// A reinstall finds the marker of the install before it.
			boolean installed = FileUtils.unzip(zip, skinFolder, true, skin) && (marker.createNewFile() || marker.exists());
			if (!installed) {
				// A failed install deletes the whole skin folder, an earlier install included.
				FileUtils.deleteFileOrDirectory(skinFolder);
			}
			return installed;
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "Skin " + skin + " not installed", e);
			FileUtils.deleteFileOrDirectory(skinFolder);
			return false;
		} finally {
			// The zip goes on every path, whether it was unpacked or not.
			zip.delete();
		}
	}
}
