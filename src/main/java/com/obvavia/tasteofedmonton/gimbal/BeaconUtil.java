package com.obvavia.tasteofedmonton.gimbal;

import com.obvavia.tasteofedmonton.enums.BeaconTimeFrame;

import java.util.Calendar;

/**
 * Time helpers of the beacon rules.
 */
public final class BeaconUtil {

	private BeaconUtil() {
	}

	/**
	 * @return the start, in epoch seconds, of the time frame that ends now: an hour or a day ago,
	 * local midnight for a calendar day, and 0 for the lifetime or no time frame
	 */
	public static long calculateTimeFrame(BeaconTimeFrame timeFrame) {
		// The calendar uses the default time zone, so a calendar day starts at local midnight.
		Calendar cal = Calendar.getInstance();
		if (timeFrame == null) {
			return 0;
		}
		switch (timeFrame) {
			case OneHour:
				cal.add(Calendar.HOUR_OF_DAY, -1);
				break;
			case TwentyfourHours:
				// Subtracting 24 hours, rather than one day, gives exactly 24 elapsed hours even
				// across a daylight-saving change.
				cal.add(Calendar.HOUR_OF_DAY, -24);
				break;
			case CalendarDay:
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				break;
			default:
				return 0;
		}
		// Milliseconds become seconds, and the remainder is dropped.
		return cal.getTimeInMillis() / 1000;
	}
}
