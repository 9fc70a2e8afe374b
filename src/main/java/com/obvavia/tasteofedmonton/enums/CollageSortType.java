/*
 * Maps collage sort orders to codes 0 to 5 and back, and derives a bit flag from each code.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum CollageSortType implements ISeedEnum{
	AlphaName(0),
	UserDataFavorites(1),
	UserDataVotes(2),
	UserDataRatings(3),
	SortId(4),
	Chronological(5);	
	
	private static final Map<Integer, CollageSortType> sIntToTypeMap = new HashMap<Integer, CollageSortType>();

	static {
		for (CollageSortType type : CollageSortType.values()) {
			CollageSortType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private CollageSortType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static CollageSortType fromInt(int ordinal) {

		// Returns null for codes outside 0 to 5.
		return CollageSortType.sIntToTypeMap.get(ordinal);

	}
    
    public int getCollageSortTypeFlag()
    {
        // The flag is 2^(code-1) clamped at 2^0, so AlphaName and UserDataFavorites both give 1,
        // SortId (4) gives 8 and Chronological (5) gives 16.
        return (int)Math.pow(2, Math.max(this.toInt() - 1, 0)); 
    }
}
