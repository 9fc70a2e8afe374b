package com.obvavia.tasteofedmonton.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replaces the Ads table with the skin's ad list from the cloud directory.
 * <p>
 * Parameters: the skin, and the list's URL pattern (%2$s the skin). The list is &lt;ads&gt; of
 * &lt;ad&gt; elements whose attributes are the Ads table's columns.
 */
public class UpdateAdsAsyncTask extends CloudUpdateTask<String, Boolean> {
	private static final String TAG = "UpdateAdsAsyncTask";
	private static volatile boolean sRunning;

	public static boolean isRunning() {
		return sRunning;
	}

	@Override
	protected void setRunning(boolean running) {
		sRunning = running;
	}

	@Override
	protected Boolean update(String... params) {
		Context context = EventApplication.getContext();
		try {
			// The skin fills both %1$s and %2$s, so the pattern may use either.
			byte[] xml = Downloads.read(String.format(params[1], params[0], params[0]));
			if (xml == null) {
				return false;
			}
			// Parsed before the old ads are deleted, so a list that won't download or parse leaves
			// the table as it was.
			NodeList ads = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getDocumentElement().getElementsByTagName("ad");
			Uri uri = Uri.parse(String.format(context.getString(R.string.ads_uri), context.getPackageName(), 0));
			// The provider deletes no rows through the ads URI: the old ads go through its SQL URI.
			ContentValues clear = new ContentValues();
			clear.put("sql", "DELETE FROM Ads");
			context.getContentResolver().update(Uri.parse(String.format(context.getString(R.string.sql_uri),
					context.getPackageName())), clear, null, null);
			// An empty list leaves the table empty and still answers true.
			for (int i = 0; i < ads.getLength(); i++) {
				NamedNodeMap attributes = ((Element) ads.item(i)).getAttributes();
				ContentValues values = new ContentValues();
				for (int a = 0; a < attributes.getLength(); a++) {
					// Each attribute becomes the column of the same name, so attribute names must
					// match the Ads columns.
					values.put(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
				}
				context.getContentResolver().insert(uri, values);
			}
			return true;
		} catch (Exception e) {
			Log.w(TAG, "Ads not updated", e);
			return false;
		}
	}

}
