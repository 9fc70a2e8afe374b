/*
 * Hosts a pager of detail pages for one data type. It opens on a single item and, when paging is
 * allowed, grows to cover a whole set of items. onCreate reads the launch extras and styles the
 * window and action bar from skin images. instantiatePager then shows the requested item at once
 * from a one-row cursor; if paging applies, it starts a loader whose ordered query result replaces
 * that cursor and moves the pager to the requested row. The page in view reports its loaded data
 * through the listener callbacks, which copy favorite, count and notes state into a ToolBarHolder
 * and rebuild the options menu, whose buttons draw that state and forward taps to the current
 * fragment. Map sections are filled by a background task that builds a map model only when the
 * item has map associations.
 */
package com.obvavia.tasteofedmonton.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.AppConstants;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.adapters.DataDetailStatePagerCursorAdapter;
import com.obvavia.tasteofedmonton.controllers.NotesDialogControl;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentActionBarButton;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.DetailSettingsFlags;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.enums.UserDataFlags;
import com.obvavia.tasteofedmonton.factories.ContentFactory;
import com.obvavia.tasteofedmonton.factories.contentfactory.CTMaps.CTMapItemContent;
import com.obvavia.tasteofedmonton.factories.contentfactory.Content;
import com.obvavia.tasteofedmonton.fragments.DataDetailFragment;
import com.obvavia.tasteofedmonton.maps.CTDetailMapView;
import com.obvavia.tasteofedmonton.maps.model.CTMapModel;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.obvavia.tasteofedmonton.views.ViewPager;

/**
 * Shows the detail pages of data items, with paging between items and action bar buttons for favorites, sharing and notes.
 */
public class DataDetailActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, NotesDialogControl.OnNoteDialogListener, DataDetailFragment.OnDataDetailFragmentListener {
	/**
	 * Intent extra keys. onCreate reads the id, data type, list number, paging set, paging flag
	 * and time association keys.
	 */
	public final static String INTENT_EXTRA_DETAIL_DATA_TYPE = "com.seedlabs.detail_type";
	public final static String INTENT_EXTRA_DETAIL_FRAGMENT_LAYOUT = "com.seedlabs.detail_fragment_layout";
	public final static String INTENT_EXTRA_GENERIC_LIST_NUMBER = "com.seedlabs.generic_list_number";
	public final static String INTENT_EXTRA_PAGING_SET = "com.seedlabs.pagingSet";
	public final static String INTENT_EXTRA_PAGING_ENABLED = "com.seedlabs.pagingEnabled";
	public final static String INTENT_EXTRA_PAGE_TITLE = "com.seedlabs.pagetitle";
	public final static String INTENT_EXTRA_ID = "com.seedlabs.id";
	public final static String INTENT_EXTRA_INSTANCE_ID = "com.seedlabs.instance_id";
	public final static String INTENT_EXTRA_TIME_ASSOCIATION_ID = "com.obvavia.time_association_id";
	/**
	 * Column and table names used to build the loader's SQL and the one-row starting cursor.
	 * onLoadFinished reads _id, and for events TimeAssociationID, by these names.
	 */
	private final static String DB_COL_ID = "_id";
	private final static String DB_COL_TIMEASSOCIATION_ID = "TimeAssociationID";
	private final static String DB_TABLE_TIME_ASSOCIATIONS = "TimeAssociations";
	private final static String DB_COL_PARENT_ID = "ParentID";
	protected DataType mDataType;
	protected int mDataTypeIndex;
	protected boolean mPagingEnabled;
	protected ViewPager mPager;
	/**
	 * Ids of the items the pager can page through, in display order. Null or a single entry leaves
	 * paging off.
	 */
	protected int[] mPagingSet;
	/**
	 * Id of the item shown. It is set from the extras, then kept in step with the page in view by
	 * refreshOptionsMenu.
	 */
	protected long mID;
	protected long mInstanceID;
	protected DisplayMetrics mMetrics;
	protected ToolBarHolder mToolBarHolder;
	/**
	 * Only read from the extras for events. Together with mID it picks the exact occurrence to
	 * open, since one event can appear in several time association rows.
	 */
	protected long mTimeAssociationId;
	/**
	 * Settings key prefix for this data type and list number, used with SeedPreferences.hasFlag to
	 * decide which toolbar buttons appear.
	 */
	protected String mSettingsPrefix;

	protected DataDetailStatePagerCursorAdapter mAdapter;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		MemoryManager.activityCreate(DataDetailActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_detail);

		final ViewGroup topLayout = (ViewGroup) findViewById(R.id.layout_root);
		topLayout.requestTransparentRegion(topLayout);

		// A recreated activity reads the bundle that onSaveInstanceState stored, which holds the
		// launch intent's extras, so it reopens the originally requested item.
		Bundle extras = null;
		if (savedInstanceState != null) {
			extras = savedInstanceState.getBundle("com.seedlabs.all_extras");
		} else {
			extras = getIntent().getExtras();
		}
		// With no extras the activity stays on screen with only a toast; no pager is created, and
		// onDestroy leaves the pager and the root alone.
		if (extras == null) {
			(new Exception("Extras is null.")).printStackTrace();
			Toast.makeText(this, R.string.crash_toast_text, Toast.LENGTH_LONG).show();
		} else {
			// Get all parts of the intent. We need the datatype to know where to pull
			// the data.
			mID = extras.getLong(INTENT_EXTRA_ID);
			// The instance id comes from the stored settings, not from the extras.
			mInstanceID = Instance.getSelectedInstanceId(getSettings());
			mDataType = DataType.fromInt(extras.getInt(INTENT_EXTRA_DETAIL_DATA_TYPE));
			// The list number defaults to 0 and, with the data type, selects the settings prefix.
			mDataTypeIndex = extras.getInt(INTENT_EXTRA_GENERIC_LIST_NUMBER, 0);
			mSettingsPrefix = DataType.getSettingsPrefix(mDataType, mDataTypeIndex);

			// Set up the paging information for navigation
			mPagingSet = extras.getIntArray(INTENT_EXTRA_PAGING_SET);
			// Paging defaults to on when the extra is absent. instantiatePager still needs a
			// paging set of more than one id and a navigation flag.
			mPagingEnabled = extras.getBoolean(INTENT_EXTRA_PAGING_ENABLED, true);
			mToolBarHolder = new ToolBarHolder();
			mMetrics = new DisplayMetrics();

			if (mDataType == DataType.Event)
				mTimeAssociationId = extras.getLong(INTENT_EXTRA_TIME_ASSOCIATION_ID);

			getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
			// Set the proper background based on the theme
			final Resources resources = getResources();
			final View root = findViewById(R.id.layout_root);
			// getSkinPath() is a format pattern; the image file name fills it to give the path of
			// the skin bitmap used as the background.
			final Drawable rootBackground = new BitmapDrawable(resources, (String.format(getSkinPath(), "back_detail.png")));
			// setBackground exists only from Jelly Bean, so older versions use
			// setBackgroundDrawable.
			if (AppConstants.SUPPORTS_JELLY_BEAN)
				root.setBackground(rootBackground);
			else
				root.setBackgroundDrawable(rootBackground);
			setRootView(root);

			// Set up the action bar
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(R.layout.custom_action_bar);
			getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(resources, (String.format(getSkinPath(), "back_title.png"))));
			getSupportActionBar().setSplitBackgroundDrawable(new BitmapDrawable(resources, (String.format(getSkinPath(), "back_toolbar.png"))));

			if (!SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles)) {
				// The title text is the settings value keyed by Term plus the type prefix, and is
				// blank when that setting is missing.
				final String title = getSettings().getString("Term" + DataType.getSettingsPrefix(mDataType, mDataTypeIndex), "");
				getSupportActionBar().setTitle(title);
				getSupportActionBar().setTitleTextColor(ColorUtils.parseColorSetting(getSettings().getString("TitleColor", "FF40FF00")));
			} else {
				// Just kill the title off, we don't need it.
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}

			// Runs last because the pager setup reads the id, data type, paging set and time
			// association id set above.
			instantiatePager();
		}

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Saves the launch intent's extras, not the id of the page in view.
		outState.putBundle("com.seedlabs.all_extras", getIntent().getExtras());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MemoryManager.activityResume(DataDetailActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MemoryManager.activityPause(DataDetailActivity.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		MemoryManager.activityStop(DataDetailActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Detaches the adapter and unbinds drawables from the root before super.onDestroy so the
		// pages' fragments and the skin bitmaps are released with the activity. A screen started
		// without extras built neither.
		if (mPager != null) {
			mPager.setAdapter(null);
			mPager = null;
			SeedUtils.unbindDrawables(getRootView());
			setRootView(null);
		}
		super.onDestroy();
		SQLiteDatabase.releaseMemory();
		MemoryManager.activityDestroy(DataDetailActivity.this);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// The whole SELECT goes into CursorLoader's selection argument with a null projection. It
		// runs against a content URI formatted from the sql_uri string and the package name.
		final String uri = String.format(getString(R.string.sql_uri), getPackageName());
		final StringBuffer sqlQuery = new StringBuffer();
		final StringBuffer orderByString;
		// For events, each TimeAssociations row becomes one page. Its ParentID is returned as _id
		// (the event) and its own _id as TimeAssociationID, so an event with several times yields
		// several pages and the paging set holds time association ids.
		if (mDataType == DataType.Event) {
			sqlQuery.append("SELECT ");
			sqlQuery.append(DB_TABLE_TIME_ASSOCIATIONS);
			sqlQuery.append(".");
			sqlQuery.append(DB_COL_PARENT_ID);
			sqlQuery.append(" AS ");
			sqlQuery.append(DB_COL_ID);
			sqlQuery.append(", ");
			sqlQuery.append(DB_TABLE_TIME_ASSOCIATIONS);
			sqlQuery.append(".");
			sqlQuery.append(DB_COL_ID);
			sqlQuery.append(" AS ");
			sqlQuery.append(DB_COL_TIMEASSOCIATION_ID);
			sqlQuery.append(" FROM ");
			sqlQuery.append("Events LEFT JOIN TimeAssociations ON Events._id = TimeAssociations.ParentID");
			sqlQuery.append(" WHERE ");
			sqlQuery.append(DB_TABLE_TIME_ASSOCIATIONS);
			sqlQuery.append(".");
			sqlQuery.append(DB_COL_ID);
			sqlQuery.append(" IN (");
			// ORDER BY CASE maps each id to its index in mPagingSet, so rows come back in paging
			// order rather than table order.
			orderByString = new StringBuffer(" ORDER BY CASE ");
			orderByString.append(DB_TABLE_TIME_ASSOCIATIONS);
			orderByString.append(".");
			orderByString.append(DB_COL_ID);
			orderByString.append(" ");
		} else {
			sqlQuery.append("SELECT ");
			sqlQuery.append(DB_COL_ID);
			sqlQuery.append(" FROM ");
			sqlQuery.append(SeedUtils.getTableNameForDataType(mDataType));
			sqlQuery.append(" WHERE ");
			sqlQuery.append(DB_COL_ID);
			sqlQuery.append(" IN (");
			orderByString = new StringBuffer(" ORDER BY CASE _id ");
		}

		// Example: a set {7, 3, 9} for a non-event type gives IN (7, 3, 9) and ORDER BY CASE _id
		// WHEN 7 THEN 0 WHEN 3 THEN 1 WHEN 9 THEN 2 END. The closing parenthesis and END are added
		// only at the last element, so the set must be non-empty; instantiatePager starts the
		// loader only with more than one id.
		for (int i = 0; i < mPagingSet.length; i++) {
			orderByString.append(" WHEN ");
			orderByString.append(mPagingSet[i]);
			orderByString.append(" THEN ");
			orderByString.append(i);
			sqlQuery.append(mPagingSet[i]);
			if (i < (mPagingSet.length - 1))
				sqlQuery.append(", ");
			else {
				sqlQuery.append(") ");
				orderByString.append(" END");
			}
		}
		sqlQuery.append(orderByString);
		return new CursorLoader(this, Uri.parse(uri), null, sqlQuery.toString(), null, null);
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
		// Finds the row of the requested item. position counts the rows passed, so if nothing
		// matches it ends equal to the row count.
		if (data != null) {
			int position = 0;
			if (data.moveToFirst()) {
				// Get the correct cursor position for the current item
				do {
					if (mID == data.getLong(data.getColumnIndex(DB_COL_ID))) {

						// If time Association ID is set in the fragment creation
						if (mDataType == DataType.Event) {
							// If we happen to have time Association
							if (mTimeAssociationId == data.getLong(data.getColumnIndex(DB_COL_TIMEASSOCIATION_ID)))
								break; // We found needed record
							else {
								position++;
								// continue in a do-while jumps to the moveToNext condition, so the
								// scan goes on with the next row.
								continue;
							}
						}
						break; // We found needed record
					} else
						position++;
				} while (data.moveToNext());
			}

			// Replaces the one-row starting cursor with the full ordered set. notifyDataSetChanged
			// lets the pager re-read the page count, and setCurrentItem keeps the view on the item
			// first opened.
			mAdapter.swapCursor(data, position);
			mAdapter.notifyDataSetChanged();
			mPager.setCurrentItem(position);
		}

	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
		// Releases the loader's cursor: the adapter is given null, and the cursor it held is
		// closed here.
		final Cursor cursor = mAdapter.swapCursor(null, 0);
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	protected boolean containsActionBar() {
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Buttons are rebuilt on every invalidateOptionsMenu. Each appears only when its flag is
		// set under this type's settings prefix.
		CTComponentActionBarButton favoritesActionView = null;
		CTComponentActionBarButton shareActionView = null;
		CTComponentActionBarButton notesActionView = null;

		if (SeedPreferences.hasFlag(mSettingsPrefix, UserDataFlags.FavoritesEnabled)) {
			Drawable favoriteButtonDrawable = null;
			// totalFavorites stays null until refreshOptionsMenu copies the loaded detail object.
			// Until then a plain off icon is shown with no click listener, so favoritesTouch never
			// unboxes a null count.
			if (mToolBarHolder.totalFavorites == null) {
				if (mDataType == DataType.Event)
					favoritesActionView = new CTComponentActionBarButton(this, "button_toolbar_bookmarks_off.png", true);
				else
					favoritesActionView = new CTComponentActionBarButton(this, "button_toolbar_favorites_off.png", true);
			} else {
				// Favorites drawable
				favoriteButtonDrawable = getFavoriteDrawable(); // favorite drawable

				// If we have a favorite button drawable set it's bounds
				if (favoriteButtonDrawable != null) {
					final Rect rect = new Rect();
					rect.right = favoriteButtonDrawable.getIntrinsicWidth();
					rect.bottom = favoriteButtonDrawable.getIntrinsicHeight();
					favoriteButtonDrawable.setBounds(rect);
				}
				favoritesActionView = new CTComponentActionBarButton(this, favoriteButtonDrawable);
				favoritesActionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						favoritesTouch(v);
					}
				});
			}

			// Menu orders 1, 2 and 3 keep favorites, share and notes in that order.
			menu.add(0, R.id.detail_actionbar_bookmarks, 1, "Favorite").setActionView(favoritesActionView).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		if (SeedPreferences.hasFlag(mSettingsPrefix, DetailSettingsFlags.ShareStatus)) {
			shareActionView = new CTComponentActionBarButton(this, "button_toolbar_share.png", true);
			shareActionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// null shares without a custom note; shareNotesTouch passes note text instead.
					socialTouch(null);
				}
			});
			menu.add(0, R.id.detail_actionbar_share, 2, "Share").setActionView(shareActionView).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		}

		if (SeedPreferences.hasFlag(mSettingsPrefix, DetailSettingsFlags.UseNotes)) {
			notesActionView = new CTComponentActionBarButton(this, getNotesDrawable());
			notesActionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					notesDialogOpen();
				}
			});
			menu.add(0, R.id.detail_actionbar_notes, 3, "Notes").setActionView(notesActionView).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home-as-up closes this screen.
			finish();
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	public boolean favoriteTouch(final Boolean isEventFavorite) {
		// Delegates to the fragment of the page in view; the adapter must already hold a current
		// item.
		final DataDetailFragment f = (DataDetailFragment) mAdapter.getCurrentItem();
		return f.favoriteTouch(isEventFavorite);
	}

	public void socialTouch(final String customNote) {
		final DataDetailFragment f = (DataDetailFragment) mAdapter.getCurrentItem();
		f.socialTouch(customNote);
	}

	/**
	 * Toggles the favorite through the current fragment and adjusts the local count without
	 * reloading: +1 when it is now favorited, -1 otherwise, floored at 0. Example: a count of 4
	 * becomes 3 on unfavoriting, and a count of 0 stays 0. invalidateOptionsMenu then redraws the
	 * button.
	 */
	public void favoritesTouch(final View v) {
		mToolBarHolder.isFavorited = favoriteTouch(true);
		mToolBarHolder.totalFavorites += (mToolBarHolder.isFavorited ? 1 : -1);
		if (mToolBarHolder.totalFavorites < 0)
			mToolBarHolder.totalFavorites = 0;
		invalidateOptionsMenu();
	}

	public void notesDialogOpen() {
		// Passes this activity as the dialog's listener, so saving returns through
		// notesDialogSaved and sharing through shareNotesTouch. mID identifies the item whose
		// notes are edited.
		final NotesDialogControl myDialog = new NotesDialogControl(DataDetailActivity.this, mDataType, getSettings(), getSkin(), getResources().getString(R.string.dialog_notes_title),
				DataDetailActivity.this, mID);
		myDialog.show();
	}

	@Override
	public void shareNotesTouch(final String newNoteText) {
		socialTouch(newNoteText);
	}

	@Override
	public void notesDialogSaved(final String newNoteText) {
		// Stores the note in the fragment and in the holder. Rebuilding the menu lets
		// getNotesDrawable switch the notes icon between its on and off images.
		final DataDetailFragment f = (DataDetailFragment) mAdapter.getCurrentItem();
		f.updateNotes(newNoteText);
		mToolBarHolder.notes = newNoteText;
		invalidateOptionsMenu();
	}

	/**
	 * Gets the drawable for the current favorite icon that represents the current favorite status of the event
	 *
	 * @return the favorite icon drawable, or null when favorites are disabled
	 */
	@SuppressWarnings("deprecation")
	protected BitmapDrawable getFavoriteDrawable() {

		BitmapDrawable favoriteDrawable = null;

		if (!SeedPreferences.hasFlag(mSettingsPrefix, UserDataFlags.FavoritesEnabled)) {

			return favoriteDrawable;
		}

		// The selected text color is used for the count on the on icon, and the plain color on the
		// off icon.
		final int selectedTextColor = ColorUtils.parseColorSetting(getSettings().getString("ButtonTextSelectedColor", ""));
		final int textColor = ColorUtils.parseColorSetting(getSettings().getString("ButtonTextColor", ""));
		// change the bookmark icon based on the favorited status
		if (mDataType == DataType.Event) {

			if (!mToolBarHolder.isFavorited) {

				final Bitmap result = overlayTotalFavorites("button_toolbar_bookmarks_off.png", textColor);
				favoriteDrawable = new BitmapDrawable(getResources(), result);
			} else {

				final Bitmap result = overlayTotalFavorites("button_toolbar_bookmarks_on.png", selectedTextColor);

				favoriteDrawable = new BitmapDrawable(getResources(), result);
			}

		} else {
			if (!mToolBarHolder.isFavorited) {

				final Bitmap result = overlayTotalFavorites("button_toolbar_favorites_off.png", textColor);

				favoriteDrawable = new BitmapDrawable(getResources(), result);
			} else {
				final Bitmap result = overlayTotalFavorites("button_toolbar_favorites_on.png", selectedTextColor);
				favoriteDrawable = new BitmapDrawable(getResources(), result);
			}
		}

		return favoriteDrawable;
	}

	/**
	 * Builds the favorite button image offscreen. It inflates a layout holding the icon and a
	 * count label, sizes it to its content and draws it onto a bitmap, so the count is baked into
	 * one drawable for the action bar button.
	 */
	protected Bitmap overlayTotalFavorites(final String favIconName, final int textColor) {
		RelativeLayout favLayout;
		if (mDataType == DataType.Event)
			favLayout = (RelativeLayout) View.inflate(this, R.layout.detail_total_bookmarks_visible, null);
		else
			favLayout = (RelativeLayout) View.inflate(this, R.layout.detail_total_favorites_visible, null);

		favLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		final CTComponentActionBarButton favImage = (CTComponentActionBarButton) favLayout.findViewById(R.id.detail_favorites_icon);

		final Drawable favDrawable = new BitmapDrawable(getResources(), (String.format(getSkinPath(), favIconName)));
		if (favDrawable != null) {
			final Rect rect = SeedUtils.getScaledRectFromDrawable(favDrawable);
			favDrawable.setBounds(rect);
		}

		favImage.getComponentIcon().setImageDrawable(favDrawable);

		final TextView totalFav = (TextView) favLayout.findViewById(R.id.detail_total_favorites);
		// The count label shows only when total favorites are enabled; otherwise it is GONE and
		// takes no space in the measured size.
		if (SeedPreferences.hasFlag(mSettingsPrefix, UserDataFlags.TotalFavoritesEnabled)) {
			totalFav.setVisibility(View.VISIBLE);
			totalFav.setTextColor(textColor);
			totalFav.setTypeface(Typeface.DEFAULT_BOLD);
			// The count is unboxed here. This is reached only after refreshOptionsMenu has set
			// totalFavorites, because onCreateOptionsMenu builds this image only in that case.
			final String total = StringUtils.formatUserDataText(mToolBarHolder.totalFavorites);
			totalFav.setText(total);
		} else {
			totalFav.setVisibility(View.GONE);
		}

		// UNSPECIFIED specs let the layout take its natural size. Measure and layout must both run
		// before draw because the view is never attached to a window, and the bitmap is exactly
		// the measured size.
		favLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		favLayout.layout(0, 0, favLayout.getMeasuredWidth(), favLayout.getMeasuredHeight());
		final Bitmap b = Bitmap.createBitmap(favLayout.getMeasuredWidth(), favLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(b);
		favLayout.draw(c);
		return b;
	}

	protected Drawable getNotesDrawable() {
		Drawable notes;
		// The notes button shows the on image when the current item has a non-empty note.
		if (StringUtils.isNullOrEmpty(mToolBarHolder.notes))
			notes = new BitmapDrawable(getResources(), (String.format(getSkinPath(), "button_toolbar_notes_off.png")));
		else
			notes = new BitmapDrawable(getResources(), (String.format(getSkinPath(), "button_toolbar_notes_on.png")));
		final Rect rect = SeedUtils.getScaledRectFromDrawable(notes);
		notes.setBounds(rect);
		return notes;
	}

	@Override
	public void detailFragmentDataLoaded() {
		// Reads the page in view, whichever fragment reported, and refreshes only once its detail
		// object exists.
		final DataDetailFragment f = (DataDetailFragment) mAdapter.getCurrentItem();
		if (f != null && f.getDetailObject() != null)
			refreshOptionsMenu(f);
	}

	@Override
	public void detailMapLoaded(final int id, final int mapId, final CTDetailMapView map, final View contentHolder) {
			// Map content is loaded off the main thread. The task's constructor takes the map id
			// before the data item id.
			final LoadMapModelTask task = new LoadMapModelTask(this, mapId, id, map, contentHolder);
			task.execute();	
	}

	protected void refreshOptionsMenu(final DataDetailFragment f) {
		// Copies the page's state into the holder that the toolbar drawables read. It also moves
		// mID and mTimeAssociationId to that page, so notes dialogs opened later target the item
		// in view.
		mToolBarHolder.isFavorited = f.getDetailObject().isFavorited;
		mToolBarHolder.totalFavorites = f.getDetailObject().totalFavorites;
		mToolBarHolder.notes = f.getDetailObject().notes;
		mID = f.getDetailObject().id;
		mTimeAssociationId = f.getTimeAssociationID();
		invalidateOptionsMenu();
	}

	protected void instantiatePager() {
		final MatrixCursor c;
		// The starting cursor holds just the requested item, so its page shows at once; if paging
		// applies, onLoadFinished later swaps in the full set. For events the cursor also carries
		// the time association column.
		if (mDataType == DataType.Event) {
			c = new MatrixCursor(new String[] { DB_COL_ID, DB_COL_TIMEASSOCIATION_ID });
			c.addRow(new Object[] { mID, mTimeAssociationId });
		} else {
			c = new MatrixCursor(new String[] { DB_COL_ID });
			c.addRow(new Object[] { mID });
		}
		// Define/Populate the adapter for paging the data items (detail
		// pages)
		mAdapter = new DataDetailStatePagerCursorAdapter(getSupportFragmentManager(), c, mDataType, mDataTypeIndex, mTimeAssociationId);
		// Get reference to the view pager
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		// Paging and the loader start only when paging is allowed, the set has more than one id
		// and either navigation flag is set. Otherwise the pager stays on the single row.
		if (mPagingEnabled && mPagingSet != null && mPagingSet.length > 1
				&& (SeedPreferences.hasFlag(getDataType(), getDataTypeIndex(), DetailSettingsFlags.ShowNavigation) || SeedPreferences.hasFlag(getDataType(), getDataTypeIndex(), DetailSettingsFlags.SwipeToNavigate))) {
			mPager.setPagingEnabled(true);
			// Page changes refresh the toolbar for the newly selected page.
			mPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(final int position) {
					DataDetailActivity.this.onPageChanged(position);
				}
			});
			getSupportLoaderManager().restartLoader(0, null, DataDetailActivity.this);
		} else {
			mPager.setPagingEnabled(false);
		}
	}

	public void onPageChanged(final int position) {

		// If the page's detail object is not loaded yet, nothing changes now;
		// detailFragmentDataLoaded refreshes once the current page reports its data.
		final DataDetailFragment f = (DataDetailFragment) mAdapter.getItem(position);
		if (f != null && f.getDetailObject() != null)
			refreshOptionsMenu(f);
	}

	/**
	 * @return the mDataType
	 */
	public DataType getDataType() {
		return mDataType;
	}

	/**
	 * @param dataType
	 *            the mDataType to set
	 */
	protected void setDataType(final DataType dataType) {
		mDataType = dataType;
	}

	/**
	 * @return the mDataTypeIndex
	 */
	public int getDataTypeIndex() {
		return mDataTypeIndex;
	}

	/**
	 * @param dataTypeIndex
	 *            the mDataTypeIndex to set
	 */
	protected void setDataTypeIndex(final int dataTypeIndex) {
		mDataTypeIndex = dataTypeIndex;
	}

	/**
	 * Decides off the main thread whether a detail map has anything to show and builds its model.
	 * The content holder is made visible only on success; otherwise its visibility is left
	 * unchanged.
	 */
	private class LoadMapModelTask extends AsyncTask<Void, Void, CTMapModel> {
		private final CTDetailMapView mDetailMap;
		private final int mDataId;
		private final View mParent;
		Activity mActivity;
		int mMapId = -1;

		public LoadMapModelTask(final Activity activity, final int mapid, final int dataId, final CTDetailMapView fragment, final View contentHolder) {
			mActivity = activity;
			mMapId = mapid;
			mDataId = dataId;
			mDetailMap = fragment;
			mParent = contentHolder;
		}

		@Override
		protected CTMapModel doInBackground(final Void... params) {
			CTMapModel model = null;

			// Asks for the count of map items attached to this item, identified through the
			// listener's parent id and data type.
			final Content mapItemsContent = ContentFactory.getContent(mActivity, CTMapItemContent.class, null, new CTMapItemContent.CTMapItemContentListener() {
				@Override
				public int getParentId() {
					return mDataId;
				}

				@Override
				public int getParentType() {
					return mDataType.toInt();
				}
			});

			int associationCount = 0;
			if (mapItemsContent != null)
				associationCount = mapItemsContent.getValue(0, "count").asInteger();

			if (associationCount > 0)
				model = CTMapModel.generateDataDetailMapModel(mActivity, mMapId, mDataId, mDataType, mDataTypeIndex, (int) Instance.getSelectedInstanceId(SeedPreferences.getSettings(mActivity)));

			return model;
		}

		@Override
		protected void onPostExecute(final CTMapModel ctMapModel) {
			// A model with no annotations, hot spots or overlays leaves the map hidden.
			if (ctMapModel != null && (ctMapModel.activeAnnotations.size() > 0 || ctMapModel.activeHotSpots.size() > 0 || ctMapModel.activeOverlays.size() > 0)) {
				mDetailMap.setMapModel(ctMapModel);
				mParent.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Toolbar state for the item in view, filled by refreshOptionsMenu and changed by
	 * favoritesTouch and notesDialogSaved. totalFavorites is an Integer so that null can mark that
	 * no item data has arrived yet.
	 */
	protected class ToolBarHolder {
		boolean isFavorited;
		Integer totalFavorites;
		String notes;
	}

}
