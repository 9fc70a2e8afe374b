package com.obvavia.tasteofedmonton.factories;

import android.content.Context;
import android.os.AsyncTask;

import com.obvavia.tasteofedmonton.factories.contentfactory.Content;

/**
 * Makes and loads the contents of the event database: at once when the caller gives no listener,
 * else in the background, telling the listener with the content's class name as the query's name.
 */
public final class ContentFactory {

	private ContentFactory() {
	}

	/**
	 * @return the content, loaded when there is no listener; null when its class can't be made
	 */
	public static Content getContent(Context context, Class<? extends Content> type, final Content.ContentListener listener,
			final Content.ContentBundle args) {
		final Content content;
		try {
			// The type needs an accessible no-argument constructor. Otherwise the result is null.
			content = type.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			return null;
		}
		// The application context, so a background load holds no activity.
		final Context appContext = context.getApplicationContext();
		if (listener == null) {
			// With no listener, the load runs on the caller's thread before returning.
			content.load(appContext, args);
			return content;
		}
		new AsyncTask<Void, Void, Content>() {
			@Override
			protected Content doInBackground(Void... params) {
				content.load(appContext, args);
				return content;
			}

			@Override
			protected void onPostExecute(Content loaded) {
				// Runs on the main thread. The query name is the class's simple name, for example
				// "CTMapItemContent".
				listener.onLoadFinished(loaded, loaded.getClass().getSimpleName());
			}
		}.execute();
		// Returned before its rows are loaded. It is empty until the listener is told.
		return content;
	}
}
