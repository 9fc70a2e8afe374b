/*
 * Maps beacon kinds to integer codes and back through a static lookup table, and prints each
 * constant as its code.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum BeaconType implements ISeedEnum {
	None(0), 
	Geofence(1), 
	Gimbal(2);

	private static final Map<Integer, BeaconType> sIntToTypeMap = new HashMap<Integer, BeaconType>();

	static {
		for (BeaconType type : BeaconType.values()) {
			BeaconType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private BeaconType(int ordinal) {
		mOrdinal = ordinal;
	}

	@Override
	public int toInt() {
		return mOrdinal;
	}

	public static BeaconType fromInt(int ordinal) {

		// Returns null for any code other than 0, 1 or 2.
		return BeaconType.sIntToTypeMap.get(ordinal);

	}

	@Override
	public String toString() {
		// Gimbal prints as "2".
		return String.valueOf(toInt());
	}
}
