/*
 * Maps horizontal cell alignment choices to codes 1 to 3 and back.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum CellAlignmentType implements ISeedEnum{
	Left(1),
	Center(2),
	Right(3);	
	
	private static final Map<Integer, CellAlignmentType> sIntToTypeMap = new HashMap<Integer, CellAlignmentType>();

	static {
		for (CellAlignmentType type : CellAlignmentType.values()) {
			CellAlignmentType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private CellAlignmentType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static CellAlignmentType fromInt(int ordinal) {

		// Codes start at 1, so 0 or any value above 3 returns null instead of a default alignment.
		return CellAlignmentType.sIntToTypeMap.get(ordinal);

	}
}
