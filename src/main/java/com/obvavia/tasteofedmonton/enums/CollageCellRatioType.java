/*
 * Maps collage tile aspect ratios to codes that are powers of two, so they can be combined as
 * bits.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum CollageCellRatioType implements ISeedEnum{
	SingleTile(1), 
	OneOne(2),
	TwoThree(4),
	ThreeTwo(8);	
	
	private static final Map<Integer, CollageCellRatioType> sIntToTypeMap = new HashMap<Integer, CollageCellRatioType>();

	static {
		for (CollageCellRatioType type : CollageCellRatioType.values()) {
			CollageCellRatioType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private CollageCellRatioType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static CollageCellRatioType fromInt(int ordinal) {

		// Only the four exact codes map back; 0 or a combined value like 6 (OneOne plus TwoThree)
		// returns null.
		return CollageCellRatioType.sIntToTypeMap.get(ordinal);

	}
}
