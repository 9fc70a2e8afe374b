/*
 * Keeps the ICS behavior unchanged: addEvent only forwards its arguments to the parent, which
 * launches the calendar insert intent.
 */
package com.obvavia.tasteofedmonton.util;

import android.content.Context;

public class JellyBeanSeedCalendarWrapper extends ICSSeedCalendarWrapper {

	public JellyBeanSeedCalendarWrapper(Context context) {
		super(context);
	}
	
	@Override
	public void addEvent(long beginTime, long endTime, String title, String description, String location) {
		super.addEvent(beginTime, endTime, title, description, location);
	}

}
