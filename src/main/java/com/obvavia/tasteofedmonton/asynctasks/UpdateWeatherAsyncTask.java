package com.obvavia.tasteofedmonton.asynctasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.obvavia.tasteofedmonton.xml.WeatherXMLHandler;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.SAXParserFactory;

/**
 * Replaces the forecast, the WeatherItems table, with the weather feed at the URL it is given,
 * and keeps each day's image as weather/&lt;Icon&gt;_icon.png in the app's cache. It answers
 * false, leaving the old forecast, when the feed can't be had.
 */
public class UpdateWeatherAsyncTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = "UpdateWeatherAsyncTask";

	@Override
	protected Boolean doInBackground(String... params) {
		Context context = EventApplication.getContext();
		try {
			byte[] xml = Downloads.read(params[0]);
			if (xml == null) {
				return false;
			}
			WeatherXMLHandler handler = new WeatherXMLHandler();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Lets the handler see local names and namespace URIs of prefixed elements.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new ByteArrayInputStream(xml), handler);
			Uri uri = Uri.parse(String.format(context.getString(R.string.weather_uri), context.getPackageName(), 0));
			// Deleted only after the whole feed has parsed, so a bad feed keeps the old forecast.
			context.getContentResolver().delete(uri, null, null);
			File icons = new File(FileUtils.getCacheDirectory(context, false), "weather");
			icons.mkdirs();
			for (WeatherXMLHandler.WeatherDataItem item : handler.getParsedData()) {
				context.getContentResolver().insert(uri, item.toContentValues());
				// An item without an image URL still gets its forecast row, but no icon.
				if (!StringUtils.isNullOrEmpty(item.getImageURL())) {
					// A false answer here is ignored, so a missing icon doesn't fail the update.
					Downloads.save(item.getImageURL(), new File(icons, item.getIcon() + "_icon.png"), null);
				}
			}
			return true;
		} catch (Exception e) {
			Log.w(TAG, "Weather not updated from " + params[0], e);
			return false;
		}
	}
}
