package com.obvavia.tasteofedmonton.util;

import android.content.Context;
import android.content.Intent;

/**
 * Adds an event to the user's calendar through the calendar app's edit screen, in the form the
 * calendar took before ICS, which has no calendar provider API. Times are epoch milliseconds.
 */
public class LegacySeedCalendarWrapper {
	protected Context mContext;

	public LegacySeedCalendarWrapper(Context context) {
		mContext = context;
	}

	public void addEvent(long beginTime, long endTime, String title, String description, String location) {
		Intent intent = new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event")
				.putExtra("beginTime", beginTime).putExtra("endTime", endTime).putExtra("allDay", false)
				.putExtra("title", title).putExtra("description", description).putExtra("eventLocation", location);
		mContext.startActivity(intent);
	}
}
