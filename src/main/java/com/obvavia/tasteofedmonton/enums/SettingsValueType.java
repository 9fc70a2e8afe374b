/*
 * Names the value type of a stored setting. Codes 0 to 5 equal array positions, so fromInt indexes
 * the cached values.
 */
package com.obvavia.tasteofedmonton.enums;

public enum SettingsValueType {
	NONE(0),
	STRING(1),
	NUMBER(2),
	FLOAT(3),
	DATETIME(4),
	LONGSTRING(5);

	
	private final static SettingsValueType[] mEnumValues = values();
    
    private int mOrdinal;

    SettingsValueType(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static SettingsValueType fromInt(int ordinal) {
        // Throws ArrayIndexOutOfBoundsException for codes outside 0 to 5.
        return mEnumValues[ordinal];
    }
}
