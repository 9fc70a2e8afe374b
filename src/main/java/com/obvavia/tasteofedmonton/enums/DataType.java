/*
 * Enumerates content types with fixed numeric codes and builds the settings key prefix for each
 * type. fromInt looks codes up in a map that is filled when the class loads. toString returns the
 * code as text, so code that needs the constant's name must call name(), as getSettingsPrefix
 * does.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum DataType implements ISeedEnum {
    None                      (0),
    Event                     (2),
    Item                      (3),
    SubItem                   (4),
    Location                  (5),
    Vendor                    (6),
    VendorItem                (7),
    Sponsor                   (20),
    List                      (80),
    FeaturedContent           (124),
    Feeds                     (256),
    ScavengerHunt             (1002),
    Beacon                    (1011),
    Timeline                  (10000);
 
    
    private int mOrdinal;

	/**
	 * Keyed by numeric code. A code with no constant, such as 1, makes fromInt return null.
	 */
	private static final Map<Integer, DataType> sIntToTypeMap = new HashMap<Integer, DataType>();
	
	static{
		for (DataType dataType : values()){
			sIntToTypeMap.put(dataType.toInt(), dataType);
		}
	}
	
    DataType(int ordinal) {
        mOrdinal = ordinal;
    }    
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static DataType fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
    /**
     * Returns "" when dataType is null, when the type has no prefix, or when a List index is below
     * 1. The last two cases print a stack trace but do not throw, so callers get a usable string
     * either way.
     */
    public static String getSettingsPrefix(DataType dataType, int dataTypeIndex) {
    	String result = "";
    	
    	if (dataType != null) {
    		switch (dataType) {
    			case Event:
    			case Item:
    			case SubItem:
    			case Vendor:
    			case VendorItem:
    			case Sponsor:
    			case Feeds:
    			case Timeline:
    				// The bare name is the prefix, so Event gives "Event".
    				result = dataType.name();
    				break;
    							
    			case List:
    				// list settings are numbered, so an index is needed
    				if (dataTypeIndex >= 1) {
    					// Index 2 gives "List2". An index of 0 or less falls to the else branch.
    					result = dataType.name() + dataTypeIndex;
    				}
    				else {
    					Exception e = new Exception("A datatype index is required to build the setting prefix for " + dataType.name() + ".  Passed in index was " + dataTypeIndex);
    					e.printStackTrace();
    				}
    				break;
    	
    			// Reached by None, Location, FeaturedContent, ScavengerHunt and Beacon.
    			default:
    				Exception e = new Exception("There is no setting prefix for type " + dataType.name());
					e.printStackTrace();
    				break;    								
    		}
    	}
    	
    	return result;
    }

	@Override
	public String toString() {
		// Event therefore prints as "2", not "Event".
		return String.valueOf(toInt());
	}
    
}
