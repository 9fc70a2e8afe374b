/*
 * Selects how list rows are grouped under headers and reads that choice from stored settings.
 * Codes 0 to 2 match array positions, so fromInt indexes the cached values and falls back to None
 * on any bad code.
 */
package com.obvavia.tasteofedmonton.enums;

import com.obvavia.tasteofedmonton.util.SeedPreferences;

public enum ListHeaderType implements ISeedEnum {
	None                      (0),
    Categories                (1),
    TimeInterval              (2);
    
    public final static String DB_COL = "Header";
    public final static ListHeaderType DEFAULT_HEADER_TYPE = None;  
    private final static ListHeaderType[] mEnumValues = values();  
    
    private int mOrdinal;

    ListHeaderType(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static ListHeaderType fromInt(int ordinal) {
    	ListHeaderType result;
    	try {
    		result = mEnumValues[ordinal];
    	}
    	catch (Exception e) {
    		result = DEFAULT_HEADER_TYPE;
    	}
    	return result;
    }
    
    /**
     * Builds the key from DataType's prefix plus "List" plus DB_COL. Event gives
     * "EventListHeader", a List with index 2 gives "List2ListHeader", and an empty prefix leaves
     * just "ListHeader". The value -1 is passed as the default, and fromInt(-1) throws inside its
     * try and returns None.
     */
    public static ListHeaderType getHeaderTypeFromSettings(SeedPreferences settings, DataType dataType, int dataTypeIndex) {
        String settingsPrefix = DataType.getSettingsPrefix(dataType, dataTypeIndex);
        String settingName    = String.format("%1$sList" + ListHeaderType.DB_COL, settingsPrefix);

        int listHeaderInt          = settings.getInt(settingName, -1);
        ListHeaderType result = fromInt(listHeaderInt);
        
        // time interval is actually only available to events
        if (result == ListHeaderType.TimeInterval && dataType != DataType.Event) {
        	result = DEFAULT_HEADER_TYPE;
        }
        
        return result;        
    }
    
}
