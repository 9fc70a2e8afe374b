/*
 * Maps beacon time frames to integer codes and back; unlike its sibling enums, codes start at
 * OneHour with 0 and there is no None constant.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum BeaconTimeFrame implements ISeedEnum {
	OneHour(0), 
	TwentyfourHours(1), 
	CalendarDay(2), 
	Lifetime(3);

	private static final Map<Integer, BeaconTimeFrame> sIntToTypeMap = new HashMap<Integer, BeaconTimeFrame>();

	static {
		for (BeaconTimeFrame type : BeaconTimeFrame.values()) {
			BeaconTimeFrame.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private BeaconTimeFrame(int ordinal) {
		mOrdinal = ordinal;
	}

	@Override
	public int toInt() {
		return mOrdinal;
	}

	public static BeaconTimeFrame fromInt(int ordinal) {

		// Unknown codes yield null, so callers must check before use.
		return BeaconTimeFrame.sIntToTypeMap.get(ordinal);

	}

	@Override
	public String toString() {
		// Lifetime prints as "3", not as its name.
		return String.valueOf(toInt());
	}
}
