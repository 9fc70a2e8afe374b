/*
 * Tab alignment codes 0 to 3, matched to array positions so fromInt indexes the cached values.
 */
package com.obvavia.tasteofedmonton.enums;

public enum TabAlignment {
	None        (0),
	Left      	(1),
	Center      (2),
	Right       (3);
	
	private final static TabAlignment[] mEnumValues = values();
    
    private int mOrdinal;

    TabAlignment(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static TabAlignment fromInt(int ordinal) {
        // Codes outside 0 to 3 throw ArrayIndexOutOfBoundsException.
        return mEnumValues[ordinal];
    }
}
