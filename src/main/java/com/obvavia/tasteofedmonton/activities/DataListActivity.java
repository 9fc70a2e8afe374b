package com.obvavia.tasteofedmonton.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.IDataListCallbacks;
import com.obvavia.tasteofedmonton.enums.CellLayoutType;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.UserDataFlags;
import com.obvavia.tasteofedmonton.models.FilterSettingsObject;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;

/**
 * The app's list screen: the items of the DataType in com.seedlabs.detail_type for the selected
 * instance, each in the cell layout its settings give, narrowed by the search field and, with
 * com.seedlabs.my_schedule, to the user's favourites. A tap opens the item's detail page, with the
 * list's items as its paging set.
 */
public class DataListActivity extends BaseFragmentActivity implements IDataListCallbacks, LoaderManager.LoaderCallbacks<Cursor> {
	public static final String INTENT_EXTRA_DETAIL_DATA_TYPE = "com.seedlabs.detail_type";
	public static final String INTENT_EXTRA_MY_SCHEDULE = "com.seedlabs.my_schedule";
	public static final String INTENT_EXTRA_GENERIC_LIST_NUMBER = "com.seedlabs.generic_list_number";

	protected DataType mDataType;
	protected int mDataTypeIndex;
	protected FilterSettingsObject mFilter;
	protected CellLayoutType mCellLayoutType;
	protected CursorAdapter mAdapter;
	protected int mTimeIntervalId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_list);
		mDataType = DataType.fromInt(getIntent().getIntExtra(INTENT_EXTRA_DETAIL_DATA_TYPE, DataType.Event.toInt()));
		mDataTypeIndex = getIntent().getIntExtra(INTENT_EXTRA_GENERIC_LIST_NUMBER, 0);
		mCellLayoutType = CellLayoutType.fromSettings(getSettings(), mDataType, mDataTypeIndex);
		String prefix = DataType.getSettingsPrefix(mDataType, mDataTypeIndex);
		mFilter = new FilterSettingsObject(getSettings(), mDataType, prefix, true);
		mFilter.setIsShowingMySchedule(getIntent().getBooleanExtra(INTENT_EXTRA_MY_SCHEDULE, false));
		setTitle(getIntent().getStringExtra("com.seedlabs.pagetitle"));
		View root = findViewById(R.id.layout_root);
		root.setBackgroundDrawable(new BitmapDrawable(getResources(), String.format(getSkinPath(), "back_list.png")));
		setRootView(root);

		mAdapter = new CursorAdapter(this, null, 0) {
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return CellLayoutType.getLayout(mCellLayoutType, getLayoutInflater());
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				bindCell(view, cursor);
			}
		};
		ListView list = (ListView) findViewById(R.id.list);
		list.setEmptyView(findViewById(R.id.list_empty));
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDetail(position);
			}
		});
		((EditText) findViewById(R.id.list_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mFilter.setSearchString(s.toString());
				getSupportLoaderManager().restartLoader(0, null, DataListActivity.this);
			}
		});
		getSupportLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Fills what a cell's layout has of the item's name, description and image.
	 */
	protected void bindCell(View cell, Cursor cursor) {
		setLine(cell, R.id.cell_line_one, cursor.getString(cursor.getColumnIndex("Name")));
		setLine(cell, R.id.cell_line_two, cursor.getString(cursor.getColumnIndex("Description")));
		int image = cursor.getColumnIndex("ImageName");
		ImageView imageView = (ImageView) cell.findViewById(R.id.cell_image);
		if (imageView != null && !cursor.isNull(image)) {
			imageView.setImageDrawable(new BitmapDrawable(getResources(), String.format(getSkinPath(), cursor.getString(image))));
		}
	}

	private static void setLine(View cell, int id, String text) {
		TextView line = (TextView) cell.findViewById(id);
		if (line != null) {
			line.setText(text);
		}
	}

	/**
	 * Opens the detail page of the row, paging through the list's rows.
	 */
	protected void openDetail(int position) {
		Cursor c = mAdapter.getCursor();
		boolean events = mDataType == DataType.Event;
		int pagingColumn = c.getColumnIndex(events ? "TimeAssociationID" : "_id");
		int[] pagingSet = new int[c.getCount()];
		for (int i = 0; c.moveToPosition(i); i++) {
			pagingSet[i] = c.getInt(pagingColumn);
		}
		c.moveToPosition(position);
		Intent intent = new Intent(this, DataDetailActivity.class);
		intent.putExtra(DataDetailActivity.INTENT_EXTRA_DETAIL_DATA_TYPE, mDataType.toInt());
		intent.putExtra(DataDetailActivity.INTENT_EXTRA_GENERIC_LIST_NUMBER, mDataTypeIndex);
		intent.putExtra(DataDetailActivity.INTENT_EXTRA_ID, c.getLong(c.getColumnIndex("_id")));
		intent.putExtra(DataDetailActivity.INTENT_EXTRA_PAGING_SET, pagingSet);
		if (events) {
			intent.putExtra(DataDetailActivity.INTENT_EXTRA_TIME_ASSOCIATION_ID, c.getLong(pagingColumn));
		}
		startActivity(intent);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String table = SeedUtils.getTableNameForDataType(mDataType);
		String[] projection = mDataType == DataType.Event
				? new String[]{table + "._id", table + ".Name", table + ".Description", "Images.Name AS ImageName",
						"TimeAssociations._id AS TimeAssociationID"}
				: new String[]{table + "._id", table + ".Name", table + ".Description", "Images.Name AS ImageName"};
		StringBuilder selection = new StringBuilder();
		mFilter.appendSearchQuery(selection, mDataType, mDataTypeIndex);
		mFilter.appendLocationQuery(selection);
		mFilter.appendTagQuery(selection, mDataType, mDataTypeIndex);
		// The favourites column is there only while the type's favourites are on.
		if (SeedPreferences.hasFlag(mDataType, mDataTypeIndex, UserDataFlags.FavoritesEnabled)) {
			mFilter.appendFavoritesShowingQuery(selection);
		}
		Uri uri = Uri.parse(String.format("content://%1$s/list/%2$d/datatype/%3$d/index/%4$d", getPackageName(),
				Instance.getSelectedInstanceId(getSettings()), mDataType.toInt(), mDataTypeIndex));
		return new CursorLoader(this, uri, projection, selection.length() == 0 ? null : selection.toString(), null,
				mDataType == DataType.Event ? "Times.StartDate" : table + ".Name");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		setDataCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	@Override
	public void setTimeIntervalId(int intervalId) {
		mTimeIntervalId = intervalId;
	}

	@Override
	public int getTimeIntervalId() {
		return mTimeIntervalId;
	}

	@Override
	public void setDataCursor(Cursor results) {
		mAdapter.swapCursor(results);
	}

	/**
	 * The list's one filter is its search field, which is always open.
	 */
	@Override
	public void filterOpen() {
		findViewById(R.id.list_search).requestFocus();
	}

	@Override
	public void filterReset() {
		((EditText) findViewById(R.id.list_search)).setText("");
	}

	@Override
	public FilterSettingsObject getCurrentFilterSettingObject() {
		return mFilter;
	}

	@Override
	protected boolean containsActionBar() {
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
}
