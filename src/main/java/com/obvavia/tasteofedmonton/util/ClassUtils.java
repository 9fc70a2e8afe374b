package com.obvavia.tasteofedmonton.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.DispatchActions;

/**
 * Opens the screen for a type, for the items that have no dispatch URI: a menu item opens the
 * screen of its DispatchActions type with its Custom value as the screen's data, and two callers
 * pass their own types.
 * <ul>
 * <li>SLIDESHOW: the photo slideshow of the feed.json whose path is custom.</li>
 * <li>any type with custom "showMySchedule": the list of the user's favourites of that DataType.</li>
 * <li>List: the list of the DataType whose code is custom (events by default).</li>
 * <li>Detail: the item custom names as "DataType code/id", and for an event "/time association id".</li>
 * <li>CardSlider: the cards of the comma-separated image names in custom.</li>
 * </ul>
 * Any other type shows nothing.
 */
public final class ClassUtils {
	/** The type of a feed's photo slideshow; custom is the path of its feed.json. */
	public static final int SLIDESHOW = 1001;
	/** The custom value of the my-schedule button: the user's favourites. */
	public static final String MY_SCHEDULE = "showMySchedule";

	private ClassUtils() {
	}

	/**
	 * @return false, having started nothing, for a type without a screen
	 */
	public static boolean launchClass(Context context, SeedPreferences settings, FragmentManager fragmentManager,
			int type, long id, String name, String custom) {
		Intent intent = new Intent();
		String screen;
		if (type == SLIDESHOW) {
			screen = "activities.FeedinatorSlideShowActivity";
			intent.putExtra("com.seedlabs.fileuri", custom);
		} else if (MY_SCHEDULE.equals(custom) || type == DispatchActions.List.toInt()) {
			screen = "_custom.CustomDataListActivity";
			intent.putExtra("com.seedlabs.detail_type", MY_SCHEDULE.equals(custom) ? type : listType(custom));
			intent.putExtra("com.seedlabs.my_schedule", MY_SCHEDULE.equals(custom));
			intent.putExtra("com.seedlabs.current_menu_id", (int) id);
		} else if (type == DispatchActions.Detail.toInt()) {
			String[] item = custom.split("/");
			screen = "activities.DataDetailActivity";
			intent.putExtra("com.seedlabs.detail_type", Integer.parseInt(item[0]));
			intent.putExtra("com.seedlabs.id", Long.parseLong(item[1]));
			if (item.length > 2) {
				intent.putExtra("com.obvavia.time_association_id", Long.parseLong(item[2]));
			}
		} else if (type == DispatchActions.CardSlider.toInt()) {
			screen = "activities.CardSliderActivity";
			intent.putExtra("com.seedlabs.images", custom.split(","));
		} else {
			return false;
		}
		intent.setClassName(context.getPackageName(), context.getPackageName() + "." + screen);
		intent.putExtra("com.seedlabs.pagetitle", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	private static int listType(String custom) {
		try {
			return Integer.parseInt(custom.trim());
		} catch (RuntimeException e) {
			return DataType.Event.toInt();
		}
	}
}
