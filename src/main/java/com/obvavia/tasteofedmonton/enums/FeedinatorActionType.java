/*
 * Codes what opening a feed item should do. The values 0 to 6 equal each constant's position, so
 * fromInt can index the cached values array directly.
 */
package com.obvavia.tasteofedmonton.enums;

public enum FeedinatorActionType implements ISeedEnum {
    NoActionType               (0),
    OpenVideo                  (1),
    OpenSlideshow              (2),
    OpenStoryView              (3),
    OpenURL                    (4),
	OpenEvent                  (5),
	OpenPushNotification	   (6)
	;

    public final static FeedinatorActionType DEFAULT_FORMAT_TYPE = NoActionType;
    /**
     * Cached once because values() builds a new array on every call.
     */
    private final static FeedinatorActionType[] mEnumValues = values();
    
    private int mOrdinal;

    FeedinatorActionType(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    /**
     * Any code outside 0 to 6, including a negative one, throws inside the try and yields
     * NoActionType.
     */
    public static FeedinatorActionType fromInt(int ordinal) {
    	FeedinatorActionType result;
    	try {
    		result = mEnumValues[ordinal];
    	}
    	catch (Exception e) {
    		result = DEFAULT_FORMAT_TYPE;
    	}
    	return result;
    }
    
}
