/*
 * Holds one bit per feed feature, from 1 to 64, so a feed's settings int can switch on several at
 * once and be tested with EnumUtil.hasFlag. fromInt maps only exact single values, or 0, back to a
 * constant through a map filled when the class loads.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum FeedSettingsFlags implements ISeedEnum {
    None                                (0),
    NewsSearchEnabled                   (1 << 0),
    SocialNewsSearchEnabled             (1 << 1),
    VideoSearchEnabled                  (1 << 2),
    PhotosSearchEnabled                 (1 << 3),
    ShareStatus							(1 << 4),
    ShowNavigationButtons				(1 << 5),
    SwipeTo								(1 << 6);
 
    
    private int mOrdinal;

	/**
	 * A mixed mask such as 5 (NewsSearchEnabled plus VideoSearchEnabled) has no entry, so fromInt
	 * returns null.
	 */
	private static final Map<Integer, FeedSettingsFlags> sIntToTypeMap = new HashMap<Integer, FeedSettingsFlags>();
	
	static{
		for (FeedSettingsFlags dataType : FeedSettingsFlags.values()){
			sIntToTypeMap.put(dataType.toInt(), dataType);
		}
	}
    
    FeedSettingsFlags(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static FeedSettingsFlags fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
}
