package com.obvavia.tasteofedmonton.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the app's version file, Version/version-android.xml of the cloud directory, and hands
 * its text to the listener: null when there is none or the server can't be reached.
 */
public class UpdateAppAsyncTask extends AsyncTask<Void, Void, String> {
	private static final String TAG = "UpdateAppAsyncTask";
	public static final String VERSION_FILE = "Version/version-android.xml";

	/** Told the version file's text when the fetch ends. */
	public interface OnUpdateAppTaskListener {
		void onUpdateAppTaskComplete(String xml);
	}

	private final String mUrl;
	private OnUpdateAppTaskListener mListener;

	public UpdateAppAsyncTask(Context context, SeedPreferences settings) {
		// CloudDirectory must end with "/". With no setting the URL is the bare relative path,
		// which fails and gives null.
		mUrl = settings.getString("CloudDirectory", "") + VERSION_FILE;
	}

	public void setOnUpdateAppTaskListener(OnUpdateAppTaskListener listener) {
		mListener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			byte[] xml = Downloads.read(mUrl);
			// Decoded as UTF-8 whatever the server declares.
			return xml == null ? null : new String(xml, StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "No version file from " + mUrl, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String xml) {
		if (mListener != null) {
			// Null both when the file is missing and when the server can't be reached; the two are
			// not told apart.
			mListener.onUpdateAppTaskComplete(xml);
		}
	}
}
