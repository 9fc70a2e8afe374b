package com.obvavia.tasteofedmonton.photoflair.async_tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obvavia.tasteofedmonton.asynctasks.Downloads;
import com.obvavia.tasteofedmonton.photoflair.objects.DownloadObject;
import com.obvavia.tasteofedmonton.photoflair.utils.PfFileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads each pack's zip and unpacks it into the pack's folder, reporting the percentage done;
 * a cancel leaves unpacked only the packs done before it. When all have run and the task was not
 * cancelled, the packs downloaded get their store version in the assets file, which is then
 * rescanned from the pack folders, rebuilding the download queue. The result is true when every
 * pack was downloaded.
 */
public class PackDownloadAsyncTask extends AsyncTask<ArrayList<DownloadObject>, Integer, Boolean> {
	private static final String TAG = "PackDownloadAsyncTask";

	private Context mContext;

	public PackDownloadAsyncTask(Context context) {
		// The application context keeps the task from holding the caller while it runs.
		mContext = context.getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(ArrayList<DownloadObject>... params) {
		// Only the first list passed to execute is used.
		ArrayList<DownloadObject> downloads = params[0];
		ArrayList<DownloadObject> downloaded = new ArrayList<DownloadObject>();
		// Cancelling is checked before each pack.
		for (int i = 0; i < downloads.size() && !isCancelled(); i++) {
			DownloadObject download = downloads.get(i);
			try {
				byte[] zip = Downloads.read(download.getUrl());
				// A pack whose download was under way at cancel is not unpacked.
				if (zip != null && !isCancelled() && PfFileUtils.unzipHTML(new ByteArrayInputStream(zip), new File(download.getPath()))) {
					downloaded.add(download);
				}
			} catch (IOException e) {
				Log.w(TAG, "Pack " + download.getUrl() + " could not be downloaded.", e);
			}
			// Reported after every pack, downloaded or not; with three packs 33, 66 and 100. An
			// empty list reports nothing.
			publishProgress((i + 1) * 100 / downloads.size());
		}
		// A cancel returns false before the assets file is touched.
		if (isCancelled()) {
			return false;
		}
		// Versions are written before the rescan, which rebuilds the queue from them.
		PfFileUtils.updateVersionForNewlyDownloadedPacks(mContext, downloaded);
		PfFileUtils.updateAssetsJsonWithDownloadedPacksInfo(mContext);
		// An empty list gives true.
		return downloaded.size() == downloads.size();
	}
}
