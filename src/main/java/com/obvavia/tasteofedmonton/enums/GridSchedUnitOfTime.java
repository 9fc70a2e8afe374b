/*
 * Units for the slots of a schedule grid. Codes 0 to 3 equal each constant's position, so fromInt
 * indexes the cached array, and inSeconds converts a unit to its slot length.
 */
package com.obvavia.tasteofedmonton.enums;

public enum GridSchedUnitOfTime implements ISeedEnum {
    None           (0),
    FifteenMinutes    (1),
    HalfHour      (2),
    OneHour      (3);
    
    private final static GridSchedUnitOfTime[] mEnumValues = values();
    
    private int mOrdinal;

    GridSchedUnitOfTime(int ordinal) {
        mOrdinal = ordinal;
    }
    
    /**
     * There is no bounds check, so a code outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static GridSchedUnitOfTime fromInt(int ordinal) {
    	return mEnumValues[ordinal];
    }
    @Override
    public int toInt() {
        return mOrdinal;
    }
    
    /**
     * HalfHour gives 30 * 60 = 1800. None falls to the default and gives 0.
     */
    public int inSeconds() {
    	int result;
    	
    	switch(this) {
    		case FifteenMinutes:
    			result = 15 * 60;
    			break;
    			
    		case HalfHour:
    			result = 30 * 60;
    			break;
    			
    		case OneHour:
    			result = 60 * 60;
    			break;
    			
    		default:
    			result = 0;
    			break;
    	}
    	
    	return result;
    }
}
