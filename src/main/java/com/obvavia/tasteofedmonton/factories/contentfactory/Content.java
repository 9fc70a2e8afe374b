package com.obvavia.tasteofedmonton.factories.contentfactory;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavia.tasteofedmonton.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A query of the event database that a subclass describes by its projection, tables, WHERE and
 * ORDER BY; its rows are read through the provider into memory, where getValue finds them.
 */
public abstract class Content {
	/**
	 * Every value is kept as a string, keyed by its result column name.
	 */
	private final List<HashMap<String, String>> mRows = new ArrayList<HashMap<String, String>>();
	private boolean mClosed;

	/** Told when a content loaded in the background has its rows. */
	public interface ContentListener {
		void onLoadFinished(Content content, String queryName);
	}

	/** The arguments a caller gives a content, by their names. */
	public static abstract class ContentBundle {
		protected abstract void getItems(HashMap<String, Object> items);
	}

	/** One value of a row, read as the type the caller wants. */
	public static final class Value {
		private final String mValue;

		Value(String value) {
			mValue = value;
		}

		public int asInteger() {
			// No value reads as 0. Text that is not a number throws NumberFormatException.
			return mValue == null ? 0 : Integer.parseInt(mValue);
		}

		public long asLong() {
			return mValue == null ? 0 : Long.parseLong(mValue);
		}

		public String asString() {
			return mValue;
		}
	}

	/** Takes the caller's arguments, before the query. */
	protected abstract void queryArguments(Context context, HashMap<String, Object> items);

	public abstract String[] getProjection();

	public abstract String getTableJoins();

	public abstract String getWhere();

	public abstract String getOrderBy();

	/**
	 * @return the values of the WHERE's "?" parameters, in order; none by default
	 */
	public String[] getWhereArgs() {
		return null;
	}

	/**
	 * Runs the query with the caller's arguments, if any, and keeps its rows.
	 */
	public void load(Context context, ContentBundle args) {
		HashMap<String, Object> items = new HashMap<String, Object>();
		// Without arguments, queryArguments sees an empty map.
		if (args != null) {
			args.getItems(items);
		}
		queryArguments(context, items);
		StringBuilder sql = new StringBuilder("SELECT ");
		String[] projection = getProjection();
		for (int i = 0; i < projection.length; i++) {
			// The projection must hold at least one column.
			sql.append(i == 0 ? "" : ", ").append(projection[i]);
		}
		sql.append(" FROM ").append(getTableJoins());
		if (getWhere() != null) {
			sql.append(" WHERE ").append(getWhere());
		}
		if (getOrderBy() != null) {
			// For example, CTMapItemContent builds "SELECT COUNT(*) AS count FROM MapAnnotations
			// WHERE ParentId = ? AND ParentType = ?".
			sql.append(" ORDER BY ").append(getOrderBy());
		}
		// The whole statement goes as the selection to sql_uri, with getWhereArgs bound to its "?"
		// in order.
		Cursor c = context.getContentResolver().query(Uri.parse(String.format(context.getString(R.string.sql_uri),
				context.getPackageName())), null, sql.toString(), getWhereArgs(), null);
		// No cursor leaves the content with no rows.
		if (c != null) {
			keep(c);
			c.close();
		}
	}

	/**
	 * @return the rows of a query made elsewhere, as a content
	 */
	public static Content fromCursor(Cursor cursor) {
		// All its query parts are null, so it only keeps rows. load on it would fail at the
		// projection.
		Content content = new Content() {
			@Override
			protected void queryArguments(Context context, HashMap<String, Object> items) {
			}

			@Override
			public String[] getProjection() {
				return null;
			}

			@Override
			public String getTableJoins() {
				return null;
			}

			@Override
			public String getWhere() {
				return null;
			}

			@Override
			public String getOrderBy() {
				return null;
			}
		};
		// The cursor is not closed here; it stays the caller's.
		if (cursor != null) {
			content.keep(cursor);
		}
		return content;
	}

	private void keep(Cursor c) {
		// Starts before the first row, whatever the cursor's position, so every row is read.
		for (c.moveToPosition(-1); c.moveToNext(); ) {
			HashMap<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Of duplicate column names, the last one's value is kept.
				row.put(c.getColumnName(i), c.getString(i));
			}
			mRows.add(row);
		}
	}

	public int getItemCount() {
		return mRows.size();
	}

	/**
	 * @return the row's value of the column, named as the query's result names it; no value (0 or
	 * null) for a row the content does not have
	 */
	public Value getValue(int row, String column) {
		// Only a row at or past the end gives no value; a negative row throws. An unknown column
		// gives null.
		return new Value(row < mRows.size() ? mRows.get(row).get(column) : null);
	}

	public boolean isClosed() {
		return mClosed;
	}

	public void close() {
		// After closing, the content has no rows and every value reads as none.
		mClosed = true;
		mRows.clear();
	}
}
