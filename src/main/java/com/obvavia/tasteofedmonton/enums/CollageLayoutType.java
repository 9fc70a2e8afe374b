/*
 * Maps collage layout modes to codes 0 to 2 and back, and derives a bit flag from each code.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum CollageLayoutType implements ISeedEnum{
	FixedTwoColumn(0), 
	Random(1), 
	Order_1(2);	
	
	private static final Map<Integer, CollageLayoutType> sIntToTypeMap = new HashMap<Integer, CollageLayoutType>();

	static {
		for (CollageLayoutType type : CollageLayoutType.values()) {
			CollageLayoutType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private CollageLayoutType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static CollageLayoutType fromInt(int ordinal) {

		return CollageLayoutType.sIntToTypeMap.get(ordinal);

	}
    
    public int getCollageLayoutTypeFlag()
    {
        // The flag is 2^(code-1) with the exponent clamped at 0, so FixedTwoColumn (0) and Random
        // (1) both give 1, and Order_1 (2) gives 2.
        return (int)Math.pow(2, Math.max(this.toInt() - 1, 0)); 
    }
}
