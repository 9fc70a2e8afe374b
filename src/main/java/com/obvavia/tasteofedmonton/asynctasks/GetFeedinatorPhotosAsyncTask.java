package com.obvavia.tasteofedmonton.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.FeedinatorInterface;
import com.obvavia.tasteofedmonton.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a photo feed, {"photos": [{"title": ..., "url": ...}, ...]}, into the script that the
 * slideshow page runs, "var stories = [...];", and installs the slideshow page in the app's cache
 * if it is not there yet. Parameters: the feed.json file and the id the callback gets back.
 */
public class GetFeedinatorPhotosAsyncTask extends AsyncTask<Object, Void, FeedinatorInterface.FeedinatorInterfaceObject> {
	private static final String TAG = "GetFeedinatorPhotos";

	private final FeedinatorInterface mCallback;

	public GetFeedinatorPhotosAsyncTask(FeedinatorInterface callback) {
		mCallback = callback;
	}

	@Override
	protected FeedinatorInterface.FeedinatorInterfaceObject doInBackground(Object... params) {
		Context context = EventApplication.getContext();
		File feed = (File) params[0];
		FeedinatorInterface.FeedinatorInterfaceObject result = new FeedinatorInterface.FeedinatorInterfaceObject();
		result.id = (Long) params[1];
		result.file = feed;
		try {
			// Runs before the feed is read, so when it throws, the photos are not read either.
			FileUtils.unzipSlideshow(context, "slideshow", context.getResources().openRawResource(R.raw.slideshow));
			JSONArray photos = new JSONObject(new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8))
					.getJSONArray("photos");
			// JSON text is a JavaScript array literal. [{"title":"A","url":"u"}] gives var stories
			// = [{"title":"A","url":"u"}];
			result.resultString = "var stories = " + photos.toString() + ";";
		} catch (Exception e) {
			Log.w(TAG, "No photos in " + feed, e);
		}
		// On failure the callback still gets the result, with resultString unset.
		return result;
	}

	@Override
	protected void onPostExecute(FeedinatorInterface.FeedinatorInterfaceObject result) {
		if (mCallback != null) {
			mCallback.feedinatorResults(result);
		}
	}
}
