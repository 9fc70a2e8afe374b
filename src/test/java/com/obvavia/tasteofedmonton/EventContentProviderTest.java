package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavia.tasteofedmonton.data.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The event database the first start installs, as the provider answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventContentProviderTest {
	/**
	 * Every path the tests query is appended to this authority, so the provider has to answer
	 * under exactly this prefix.
	 */
	private static final String BASE = "content://com.obvavia.tasteofedmonton/";
	/** The event query's WHERE names this column, as the detail screen projects it. */
	private static final String TIME_ASSOCIATION = "TimeAssociations._id AS TimeAssociationID";
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final ContentResolver mResolver = mContext.getContentResolver();

	@Test
	public void firstStartInstallsTheEventDatabaseThatTheProviderReads() {
		// The sort argument is used as the ORDER BY, so the two names come back in start order,
		// not in id order.
		assertEquals("Thursday's events, by start", List.of("Chef Showdown", "Opening Night Concert"),
				column("list/1/datatype/2/index/0", "Events.Name", "Times.StartDate"));

		// The assertions below read these columns by index, so adding or reordering projection
		// entries shifts every getString and getLong.
		Cursor detail = mResolver.query(Uri.parse(BASE + "event/1/timeassociation/1"),
				new String[]{"Events.Name", "Locations.Name", "Images.Name", "Times.StartDate", "UserDataTotals.Favorites",
						"MapAnnotations.Name", TIME_ASSOCIATION}, null, null, null);
		assertTrue(detail.moveToFirst());
		assertEquals("Main Stage", detail.getString(1));
		assertEquals("event_opening.png", detail.getString(2));
		assertEquals(1815080400L, detail.getLong(3));
		assertEquals(12, detail.getInt(4));
		assertEquals("Main Stage", detail.getString(5));
		detail.close();

		// Eleven is also the number of menu entries HomeScreenTest counts on the home screen.
		assertEquals(11, column("menuitems/1", "Name", "SortOrder").size());
		assertEquals(List.of("Gates open at 11 every day", "Free water at every tent"), column("ticker/1", "Title", "_id"));
		assertEquals(List.of("1", "2"), column("weather/1", "Day", "Day"));
		// An instance with no weather rows must give an empty cursor, not null; column() would
		// throw on a null cursor.
		assertEquals(List.of(), column("weather/2", "Day", "_id"));
		// T is the alias the times query gives its table, so the projection and the sort both have
		// to use it.
		assertEquals("the concert's time", List.of("1815080400"), column("times/1/parent/1/type/2", "T.StartDate", "T.StartDate"));
	}

	@Test
	public void databaseHelpersNameTheirFilesAndBuildTheTestDatabaseOrSaySo() throws Exception {
		// The name is prefix, underscore, version and ".sqlite". With no name given the prefix is
		// empty and the version is 1; "guide" with 2 gives "guide_2.sqlite".
		assertEquals("_1.sqlite", new DBHelper(mContext).getDBName());
		assertEquals("_3.sqlite", new DBHelper(mContext, 3).getDBName());
		assertEquals("guide_2.sqlite", new DBHelper(mContext, "guide", null, 2).getDBName());

		DBHelper unitTest = new DBHelper(mContext, "unit_test");
		unitTest.createUnitTestDataBase(new ByteArrayInputStream(
				"CREATE TABLE Probe (_id INTEGER PRIMARY KEY);\nINSERT INTO Probe VALUES (7);\n".getBytes(StandardCharsets.UTF_8)));
		Cursor probe = unitTest.getReadableDatabase().rawQuery("SELECT _id FROM Probe", null);
		assertTrue(probe.moveToFirst());
		assertEquals(7, probe.getInt(0));
		probe.close();
		// A script that does not run is reported as an Error, not an Exception, so the catch below
		// has to name Error.
		try {
			unitTest.createUnitTestDataBase(new ByteArrayInputStream("NOT SQL;".getBytes(StandardCharsets.UTF_8)));
			fail("a script that fails is reported");
		} catch (Error expected) {
			// the caller learns that no database was built
		}
	}

	@Test
	public void favouriteNoteAndRawSqlAreWritten() {
		ContentValues favourite = new ContentValues();
		favourite.put("ParentId", 2);
		favourite.put("ParentType", 2);
		favourite.put("Favorite", 1);
		mResolver.insert(Uri.parse(BASE + "userdata/parent/2/type/2"), favourite);
		assertEquals("1", AppTestSupport.first(mContext, "event/2/timeassociation/2", null, "UserData.Favorite", TIME_ASSOCIATION));

		ContentValues note = new ContentValues();
		note.put("ParentID", 2);
		note.put("ParentType", 2);
		note.put("Note", "Bring a fork");
		mResolver.insert(Uri.parse(BASE + "note/2/parent/2"), note);
		assertEquals("Bring a fork", AppTestSupport.first(mContext, "note/2/parent/2", null, "Note"));

		ContentValues sql = new ContentValues();
		sql.put("sql", "UPDATE Events SET Name = 'Chef Showdown Final' WHERE _id = 2");
		assertEquals(1, mResolver.update(Uri.parse(BASE + "sql"), sql, null, null));
		assertEquals("Chef Showdown Final", AppTestSupport.first(mContext, "event/2/timeassociation/2", null, "Events.Name", TIME_ASSOCIATION));
	}

	/**
	 * Collects the first projected column of every row in cursor order; sort is passed as the
	 * ORDER BY.
	 */
	private List<String> column(String path, String column, String sort) {
		List<String> values = new ArrayList<>();
		Cursor c = mResolver.query(Uri.parse(BASE + path), new String[]{column}, null, null, sort);
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		return values;
	}
}
