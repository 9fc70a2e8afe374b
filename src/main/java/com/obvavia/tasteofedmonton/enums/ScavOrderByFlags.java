/*
 * Plain sort-order codes 0 to 4, not bits, so a value holds one order at a time. EnumUtil.hasFlag
 * does not suit them: for code 3, 3 & 2 = 2, which would report PointsAscending inside
 * PointsDescending. Compare the result of fromInt instead.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum ScavOrderByFlags implements ISeedEnum {
    None			(0),
    SortId			(1),
    PointsAscending (2),
    PointsDescending(3),
    Alpha           (4);
 
    
    private int mOrdinal;

	/**
	 * Codes outside 0 to 4 make fromInt return null.
	 */
	private static final Map<Integer, ScavOrderByFlags> sIntToTypeMap = new HashMap<Integer, ScavOrderByFlags>();
	
	static{
		for (ScavOrderByFlags dataType : ScavOrderByFlags.values()){
			sIntToTypeMap.put(dataType.toInt(), dataType);
		}
	}
    
    ScavOrderByFlags(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static ScavOrderByFlags fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
}
