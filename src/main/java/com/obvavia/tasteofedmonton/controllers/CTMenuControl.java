package com.obvavia.tasteofedmonton.controllers;

import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.ClassUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The app's menu: a button for each top-level menu item of the selected instance. A button runs
 * its item's dispatch URI, or opens the screen of its type when the item has none.
 */
public class CTMenuControl {

	private CTMenuControl() {
	}

	/**
	 * Adds the menu's buttons to container, which must be a ViewGroup.
	 */
	public static void buildCTMenu(final FragmentActivity activity, View container, final boolean isChildApp, int pageType) {
		final SeedPreferences settings = SeedPreferences.getSettings(activity);
		Resources res = activity.getResources();
		Cursor c = activity.getContentResolver().query(
				Uri.parse(String.format(res.getString(R.string.menuitems_uri), activity.getPackageName(),
						Instance.getSelectedInstanceId(settings))),
				res.getStringArray(R.array.menuitems_projection), null, null, res.getString(R.string.menuitems_sort));
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			final int id = c.getInt(c.getColumnIndex("_id"));
			final String name = c.getString(c.getColumnIndex("Name"));
			final int type = c.getInt(c.getColumnIndex("Type"));
			final String custom = c.getString(c.getColumnIndex("Custom"));
			Button button = new Button(activity);
			button.setText(name);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (custom != null && custom.contains("content:")) {
						URIRouter.launchClassByUri(activity, activity, settings, activity.getSupportFragmentManager(),
								name, custom, isChildApp, id);
					} else {
						ClassUtils.launchClass(activity, settings, activity.getSupportFragmentManager(), type, id, name, custom);
					}
				}
			});
			((ViewGroup) container).addView(button);
		}
		c.close();
	}
}
