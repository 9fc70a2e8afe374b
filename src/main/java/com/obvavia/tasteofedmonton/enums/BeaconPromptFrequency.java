/*
 * Maps beacon prompt frequency settings to integer codes and back, using a table built once when
 * the enum loads.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum BeaconPromptFrequency implements ISeedEnum {
	None(0), 
	Once(1), 
	OncePerDay(2), 
	TwicePerDay(3), 
	EveryTime(4);

	private static final Map<Integer, BeaconPromptFrequency> sIntToTypeMap = new HashMap<Integer, BeaconPromptFrequency>();

	static {
		for (BeaconPromptFrequency type : BeaconPromptFrequency.values()) {
			BeaconPromptFrequency.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private BeaconPromptFrequency(int ordinal) {
		mOrdinal = ordinal;
	}

	@Override
	public int toInt() {
		return mOrdinal;
	}

	public static BeaconPromptFrequency fromInt(int ordinal) {

		// Returns null for codes outside 0 to 4 rather than throwing.
		return BeaconPromptFrequency.sIntToTypeMap.get(ordinal);

	}

	@Override
	public String toString() {
		// Gives the numeric code, so TwicePerDay appears as "3" wherever the constant is
		// concatenated or logged.
		return String.valueOf(toInt());
	}
}
