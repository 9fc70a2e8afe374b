package com.obvavia.tasteofedmonton.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.activities.interfaces.FeedinatorInterface;
import com.obvavia.tasteofedmonton.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Fetches a feed file of the cloud directory's Feeds folder into the event's feed cache, in the
 * same folder below "feeds". Parameters: the file's URL, the id the callback gets back, the
 * last-modified date known ("" for none) and the client event id. The callback, which may be
 * null, gets the cached file, or NoDataConnection when the server can't be reached.
 */
public class GetFeedinatorFileAsyncTask extends AsyncTask<Object, Void, Object> {
	private static final String TAG = "GetFeedinatorFile";

	/** Why a fetch gave no file. */
	public enum CancelCode {
		NoDataConnection,
		NoFeed
	}

	private final FeedinatorInterface mCallback;

	public GetFeedinatorFileAsyncTask(FeedinatorInterface callback) {
		mCallback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Context context = EventApplication.getContext();
		String url = (String) params[0];
		// The path between "Feeds" and the last slash, slashes kept. ".../Feeds/news/a.xml" gives
		// "/news/", and ".../Feeds/a.xml" gives "/".
		String folder = url.substring(url.lastIndexOf("Feeds") + 5, url.lastIndexOf('/') + 1);
		File file = new File(FileUtils.getFeedCacheDirectory(context, (Integer) params[3], "feeds", folder, true, false),
				url.substring(url.lastIndexOf('/') + 1));
		try {
			if (!Downloads.save(url, file, null)) {
				// The server answered but has no such feed: any status but 200.
				return CancelCode.NoFeed;
			}
		} catch (IOException e) {
			Log.w(TAG, "No feed from " + url, e);
			// Only transport errors count as no data connection.
			return CancelCode.NoDataConnection;
		}
		FeedinatorInterface.FeedinatorInterfaceObject result = new FeedinatorInterface.FeedinatorInterfaceObject();
		// params[1] must be a Long and params[3] an Integer, or the casts throw.
		result.id = (Long) params[1];
		result.file = file;
		// The local file's write time in epoch milliseconds, not a date from the server.
		result.lastModifiedDateString = String.valueOf(file.lastModified());
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mCallback == null) {
			return;
		}
		if (result instanceof CancelCode) {
			mCallback.feedinatorCancelled(result);
		} else {
			mCallback.feedinatorResults(result);
		}
	}
}
