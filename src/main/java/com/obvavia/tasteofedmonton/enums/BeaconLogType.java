/*
 * Maps beacon log kinds to integer codes and back through a lookup table filled once when the enum
 * loads; toString gives the code rather than the name.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum BeaconLogType implements ISeedEnum {
	None(0), 
	Analytics(1), 
	Message(2);

	private static final Map<Integer, BeaconLogType> sIntToTypeMap = new HashMap<Integer, BeaconLogType>();

	static {
		for (BeaconLogType type : BeaconLogType.values()) {
			BeaconLogType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private BeaconLogType(int ordinal) {
		mOrdinal = ordinal;
	}

	@Override
	public int toInt() {
		return mOrdinal;
	}

	public static BeaconLogType fromInt(int ordinal) {

		// Returns null when no constant has the code.
		return BeaconLogType.sIntToTypeMap.get(ordinal);

	}

	@Override
	public String toString() {
		// Message prints as "2", so the text can be turned back into the constant with
		// Integer.parseInt and fromInt.
		return String.valueOf(toInt());
	}
}
