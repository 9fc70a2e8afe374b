/*
 * Records where a map action came from, using codes 0 to 2. fromInt looks codes up in a map filled
 * when the class loads and returns null for any other code.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum MapActionSource implements ISeedEnum {
	None(0),
    MapItemDispatch(1),
    ListAction(2);
    
    private int mOrdinal;

	private static final Map<Integer, MapActionSource> sIntToTypeMap = new HashMap<Integer, MapActionSource>();
	
	static{
		for (MapActionSource param : values()){
			sIntToTypeMap.put(param.toInt(), param);
		}
	}
    
    MapActionSource(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static MapActionSource fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
}
