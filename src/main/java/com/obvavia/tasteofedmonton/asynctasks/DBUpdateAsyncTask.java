package com.obvavia.tasteofedmonton.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.data.DBUpdate;
import com.obvavia.tasteofedmonton.data.UpdateHelper;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Brings the skin's database up to date: it fetches update after update from the cloud
 * directory, each named by the skin and the version it brings the database to, and runs its SQL,
 * until the directory has no next one. The version reached is kept in the global settings.
 * <p>
 * Parameters: the skin, and the update URL pattern (%1$s the skin, %2$s the version). An update
 * is &lt;update version="N"&gt; holding &lt;sql&gt; statements.
 */
public class DBUpdateAsyncTask extends CloudUpdateTask<String, Integer> {
	private static final String TAG = "DBUpdateAsyncTask";
	/** Global setting prefix of the last update version applied to a skin's database. */
	public static final String UPDATE_VERSION = "DBUpdateVersion_";

	private static volatile boolean sRunning;

	public static boolean isRunning() {
		return sRunning;
	}

	@Override
	protected void setRunning(boolean running) {
		sRunning = running;
	}

	@Override
	protected Integer update(String... params) {
		Context context = EventApplication.getContext();
		String skin = params[0];
		SeedPreferences global = SeedPreferences.getGlobalSettings(context);
		int version = global.getInt(UPDATE_VERSION + skin, 0);
		int applied = 0;
		Uri sqlUri = Uri.parse(String.format(context.getString(R.string.sql_uri), context.getPackageName()));
		try {
			byte[] xml;
			// Each round asks for version + 1, so from 0 the first fetch is 1. Any status but 200
			// gives null and ends the loop. Cancelling is checked only between updates.
			while (!isCancelled() && (xml = Downloads.read(String.format(params[1], skin, version + 1))) != null) {
				DBUpdate next = parse(xml);
				for (String sql : next.getSQLStatements()) {
					ContentValues values = new ContentValues();
					values.put("sql", sql);
					context.getContentResolver().update(sqlUri, values, null, null);
					UpdateHelper.getInstance(null).scanForTableNamesInSQLString(sql);
				}
				// The version comes from the update itself, so it may jump. For example, from 3
				// the file for 4 may declare 6, and the next fetch is 7.
				version = next.getVersion();
				// Saved after each whole update. A run stopped partway repeats that update's
				// statements next time.
				global.edit().putInt(UPDATE_VERSION + skin, version).commit();
				applied++;
			}
		} catch (Exception e) {
			// Any failure ends the run, whether network, parse or SQL. Updates already applied and
			// saved stay.
			Log.w(TAG, "Database update stopped at version " + version, e);
		}
		// The number of updates applied, not the version reached.
		return applied;
	}

	static DBUpdate parse(byte[] xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml)).getDocumentElement();
		DBUpdate update = new DBUpdate();
		// A missing or non-numeric version attribute throws NumberFormatException, which stops the
		// run.
		update.setVersion(Integer.parseInt(root.getAttribute("version")));
		Vector<String> statements = new Vector<>();
		NodeList sql = root.getElementsByTagName("sql");
		for (int i = 0; i < sql.getLength(); i++) {
			// Statements in document order, nested sql elements included, each trimmed.
			statements.add(sql.item(i).getTextContent().trim());
		}
		update.setSQLStatements(statements);
		return update;
	}
}
