/*
 * Two filter modes for a feed. Codes 0 and 1 equal their positions, so fromInt indexes the cached
 * values array.
 */
package com.obvavia.tasteofedmonton.enums;

public enum FeedinatorFilterType implements ISeedEnum {
    Standard               (0),
    List                   (1)
	;

    public final static FeedinatorFilterType DEFAULT_FORMAT_TYPE = Standard;  
    private final static FeedinatorFilterType[] mEnumValues = values();
    
    private int mOrdinal;

    FeedinatorFilterType(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    /**
     * Any other code, including a negative one, throws and is caught, giving Standard.
     */
    public static FeedinatorFilterType fromInt(int ordinal) {
    	FeedinatorFilterType result;
    	try {
    		result = mEnumValues[ordinal];
    	}
    	catch (Exception e) {
    		result = DEFAULT_FORMAT_TYPE;
    	}
    	return result;
    }
    
}
