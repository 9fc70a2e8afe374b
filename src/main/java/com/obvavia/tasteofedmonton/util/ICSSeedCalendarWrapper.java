/*
 * Adds calendar events by opening the system calendar's insert screen instead of writing to it: an
 * ACTION_INSERT intent on Events.CONTENT_URI carries start and end times, title, description and
 * location, marked not all-day, and is started from the inherited mContext.
 */
package com.obvavia.tasteofedmonton.util;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

public class ICSSeedCalendarWrapper extends LegacySeedCalendarWrapper {

	public ICSSeedCalendarWrapper(Context context) {
		super(context);
	}
	
	@Override
	public void addEvent(long beginTime, long endTime, String title, String description, String location) {
		Intent intent = new Intent(Intent.ACTION_INSERT).setData(Events.CONTENT_URI).putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime).putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime).putExtra(Events.ALL_DAY, false).putExtra(Events.TITLE, title).putExtra(Events.DESCRIPTION, description).putExtra(Events.EVENT_LOCATION, location);
		mContext.startActivity(intent);
	}

}
