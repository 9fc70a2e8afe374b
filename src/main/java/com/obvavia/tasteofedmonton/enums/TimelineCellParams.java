/*
 * Bit flags for what a timeline cell shows or how it is placed, each a single bit from 1 to 64.
 * They are combined into one int and tested with EnumUtil.hasFlag. fromInt maps back only exact
 * single values, or 0.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum TimelineCellParams implements ISeedEnum {    
    None                    (0),
    ShowImage       		(1 << 0),
    ShowDescription        	(1 << 1),
    ShowLocation          	(1 << 2),
    ShowLargeImage		    (1 << 3),
    ShowPlayButton		    (1 << 4),
    IsFirstOnTimeline		(1 << 5),
    ShowGutter				(1 << 6);
    
    private int mOrdinal;

	/**
	 * A combined mask such as 3 (ShowImage plus ShowDescription) has no entry, so fromInt returns
	 * null.
	 */
	private static final Map<Integer, TimelineCellParams> sIntToTypeMap = new HashMap<Integer, TimelineCellParams>();
	
	static{
		TimelineCellParams[] params = TimelineCellParams.values();
		for (TimelineCellParams type : params){
			sIntToTypeMap.put(type.toInt(), type);
		}
	}
    
    TimelineCellParams(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static TimelineCellParams fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
}
