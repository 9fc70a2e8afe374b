/*
 * Codes what a list row does when chosen. None takes -1 so that Detail can take 0. fromInt goes
 * through a map, which lets the negative code resolve, and toString returns the code as text.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum ListActionType implements ISeedEnum {
    None            (-1),
    Detail          (0),
    WebsiteUrl      (1),
    TicketUrl       (2),
    DirectionsUrl   (3);

    public final static ListActionType DEFAULT_FORMAT_TYPE = None;  
    
    private int mOrdinal;

    /**
     * A code outside -1 to 3 makes fromInt return null, not DEFAULT_FORMAT_TYPE.
     */
    private final static Map<Integer, ListActionType> sIntToTypeMap = new HashMap<Integer, ListActionType>();
    
    static {
    	for (ListActionType listActionType : values()) {
        	sIntToTypeMap.put(listActionType.toInt(), listActionType);
        }
    }
    
    ListActionType(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static ListActionType fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
    @Override
	public String toString() {
		// None prints as "-1", so use name() when the label is needed.
		return String.valueOf(toInt());
	}
}
