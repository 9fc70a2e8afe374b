package com.obvavia.tasteofedmonton.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.models.Feed;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replaces the cached stories of each feed it is given with the items of the feed's RSS: their
 * title, link and description go to StoryCache under the feed's id. It answers false when a feed
 * can't be had, and that feed keeps its old stories.
 */
public class UpdateFeedAsyncTask extends AsyncTask<Feed, Void, Boolean> {
	private static final String TAG = "UpdateFeedAsyncTask";

	@Override
	protected Boolean doInBackground(Feed... feeds) {
		Context context = EventApplication.getContext();
		Uri uri = Uri.parse("content://" + context.getPackageName() + "/"
				+ context.getString(R.string.story_path).replace("#", "0"));
		boolean updated = true;
		for (Feed feed : feeds) {
			try {
				byte[] rss = Downloads.read(feed.getUrl());
				if (rss == null) {
					updated = false;
					// One missing feed doesn't stop the rest. The answer is false if any feed
					// failed.
					continue;
				}
				NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(rss)).getDocumentElement().getElementsByTagName("item");
				// The old stories go only once the new RSS has parsed, so a feed that won't parse
				// keeps its stories.
				context.getContentResolver().delete(uri, "FeedID = ?", new String[]{String.valueOf(feed.getId())});
				for (int i = 0; i < items.getLength(); i++) {
					Element item = (Element) items.item(i);
					ContentValues values = new ContentValues();
					values.put("FeedID", feed.getId());
					values.put("Title", text(item, "title"));
					values.put("Link", text(item, "link"));
					values.put("Description", text(item, "description"));
					context.getContentResolver().insert(uri, values);
				}
			} catch (Exception e) {
				Log.w(TAG, "Feed " + feed.getName() + " not updated", e);
				updated = false;
			}
		}
		return updated;
	}

	private static String text(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		// The first such descendant of the item, trimmed, or null when the item has none.
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
