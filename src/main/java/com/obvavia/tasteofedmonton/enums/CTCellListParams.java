/*
 * Each constant other than None holds a distinct power of two, so several can be combined into one
 * bit mask with bitwise OR.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum CTCellListParams implements ISeedEnum{
	None(0), 
	showImage(1),
	showHeader(2),
	showGutter(4),
	reserved2(8),
	cellCount1(16),
	cellCount2(32),
	cellCount3(64),
	cellCount4(128),
	buttonCount1(256),
	buttonCount2(512),
	buttonCount3(1024),
	buttonCount4(2048);
	
	private static final Map<Integer, CTCellListParams> sIntToTypeMap = new HashMap<Integer, CTCellListParams>();

	static {
		for (CTCellListParams type : CTCellListParams.values()) {
			CTCellListParams.sIntToTypeMap.put(type.toInt(), type);
		}
	}
	
	private int mOrdinal;

	private CTCellListParams(int ordinal) {
		mOrdinal = ordinal;
	}

	@Override
	public int toInt() {
		return mOrdinal;
	}
	
	public static CTCellListParams fromInt(int ordinal) {

		// Only single-bit values and 0 map back; a combined mask such as showImage plus showHeader
		// (3) returns null, so masks must be tested bit by bit against toInt.
		return CTCellListParams.sIntToTypeMap.get(ordinal);

	}
}
