/*
 * Bit flags that choose which parts of a feed cell appear. The shifts start at 2, so the values
 * are 4, 8, 16 and 32, and bits 1 and 2 belong to no constant. fromInt maps only these exact
 * values, or 0, back to a constant.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum FeedinatorCellParams implements ISeedEnum {    
    None            (0),
    ShowImage       (1 << 2),
    ShowTitle       (1 << 3),
    ShowDate        (1 << 4),
    ShowContent     (1 << 5);
    
    private int mOrdinal;

	/**
	 * Combined masks such as 12 (ShowImage plus ShowTitle) are absent and give null.
	 */
	private static final Map<Integer, FeedinatorCellParams> sIntToTypeMap = new HashMap<Integer, FeedinatorCellParams>();
	
	static{
		FeedinatorCellParams[] params = FeedinatorCellParams.values();
		for (FeedinatorCellParams type : params){
			sIntToTypeMap.put(type.toInt(), type);
		}
	}
    
    FeedinatorCellParams(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static FeedinatorCellParams fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
}
