/*
 * Defines display options for a list cell. Each constant is a distinct power of two, so several
 * can be ORed into one int and tested with EnumUtil.hasFlag. fromInt maps one exact value back to
 * its constant through a static lookup map.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum DataListCellParams implements ISeedEnum {    
    None                    (0),
    showTotalFavorites      (1 << 0),
    showAvgRating           (1 << 1),
    showVotes		        (1 << 2),
    showHeader              (1 << 3),
    showGutter              (1 << 4);
    
    private int mOrdinal;

	/**
	 * Filled once when the class loads. A combined value such as 3 (showTotalFavorites plus
	 * showAvgRating) has no key, so fromInt returns null for it.
	 */
	private static final Map<Integer, DataListCellParams> sIntToTypeMap = new HashMap<Integer, DataListCellParams>();
	
	static{
		for (DataListCellParams dataType : DataListCellParams.values()){
			sIntToTypeMap.put(dataType.toInt(), dataType);
		}
	}
    
    DataListCellParams(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static DataListCellParams fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
}
