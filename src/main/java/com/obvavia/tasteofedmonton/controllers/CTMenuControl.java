package com.obvavia.tasteofedmonton.controllers;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.OnItemSelectedListener;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.ClassUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The app's menu: a button for each top-level menu item of the selected instance. A button runs
 * its item's dispatch URI, through the activity when it is an OnItemSelectedListener, or opens
 * the screen of its type when the item has none.
 */
public class CTMenuControl {
	private final FragmentActivity mActivity;
	private final ViewGroup mContainer;
	private final boolean mIsChildApp;
	/** The menu item whose submenu this is, or 0 for the top-level menu. */
	private final long mParentMenuItemId;

	private CTMenuControl(FragmentActivity activity, ViewGroup container, boolean isChildApp, long parentMenuItemId) {
		mActivity = activity;
		mContainer = container;
		mIsChildApp = isChildApp;
		mParentMenuItemId = parentMenuItemId;
	}

	/**
	 * Adds the menu's buttons to container, which must be a ViewGroup.
	 */
	public static void buildCTMenu(final FragmentActivity activity, View container, final boolean isChildApp, int pageType) {
		new CTMenuControl(activity, (ViewGroup) container, isChildApp, 0).rebuildCTMenu();
	}

	/**
	 * Adds the buttons of the items of a menu item's submenu to container.
	 */
	public static void buildCTSubMenu(FragmentActivity activity, ViewGroup container, long parentMenuItemId) {
		new CTMenuControl(activity, container, false, parentMenuItemId).rebuildCTMenu();
	}

	/**
	 * Fills the activity's view of that id with the menu, leaving bottomMargin pixels below it.
	 */
	public static CTMenuControl buildCTMenu(Activity activity, int containerViewId, int bottomMargin) {
		ViewGroup container = (ViewGroup) activity.findViewById(containerViewId);
		((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin = bottomMargin;
		CTMenuControl control = new CTMenuControl((FragmentActivity) activity, container, false, 0);
		control.rebuildCTMenu();
		return control;
	}

	/**
	 * Builds the menu anew from the items of the instance selected now.
	 */
	public void rebuildCTMenu() {
		// Cleared first so a rebuild doesn't stack a second set of buttons.
		mContainer.removeAllViews();
		final SeedPreferences settings = SeedPreferences.getSettings(mActivity);
		Resources res = mActivity.getResources();
		Cursor c = mActivity.getContentResolver().query(
				Uri.parse(String.format(res.getString(mParentMenuItemId == 0 ? R.string.menuitems_uri : R.string.menuitems_submenu_uri),
						mActivity.getPackageName(), Instance.getSelectedInstanceId(settings), mParentMenuItemId)),
				res.getStringArray(R.array.menuitems_projection), null, null, res.getString(R.string.menuitems_sort));
		// No cursor leaves the menu empty, as cleared above.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			// Copied into finals so each button keeps its own row's values after the cursor moves
			// on and closes.
			final int position = c.getPosition();
			final int id = c.getInt(c.getColumnIndex("_id"));
			final String name = c.getString(c.getColumnIndex("Name"));
			final int type = c.getInt(c.getColumnIndex("Type"));
			final String custom = c.getString(c.getColumnIndex("Custom"));
			Button button = new Button(mActivity);
			button.setText(name);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a custom value holding "content:" is taken as a dispatch URI. Anything
					// else, null included, goes by the item's type.
					if (custom != null && custom.contains("content:")) {
						if (mActivity instanceof OnItemSelectedListener) {
							((OnItemSelectedListener) mActivity).onItemSelected(type, position, id, name, custom);
						} else {
							URIRouter.launchClassByUri(mActivity, mActivity, settings, mActivity.getSupportFragmentManager(),
									name, custom, mIsChildApp, id);
						}
					} else {
						ClassUtils.launchClass(mActivity, settings, mActivity.getSupportFragmentManager(), type, id, name, custom);
					}
				}
			});
			if (mContainer instanceof GridLayout) {
				// The grid's columns share its width.
				GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
						GridLayout.spec(GridLayout.UNDEFINED, 1f));
				// Width 0 so the weight alone decides each column's share, not the button's text.
				params.width = 0;
				button.setLayoutParams(params);
			}
			mContainer.addView(button);
		}
		// The listeners hold copies of the values, not the cursor, so it can close here.
		c.close();
	}
}
