/*
 * Bit flags for which user-data features are on, with values 1, 2, 16, 32, 64 and 128, so bits 4
 * and 8 belong to no constant. fromInt maps only exact single values, or 0, back through a map
 * filled when the class loads.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum UserDataFlags implements ISeedEnum {
	None                        (0),
    FavoritesEnabled            (1 << 0),
    TotalFavoritesEnabled       (1 << 1),
    VotesEnabled			    (1 << 4),
    TotalVotesEnabled		    (1 << 5),
    RatingsEnabled			    (1 << 6),
    AvgRatingEnabled			(1 << 7);
 
    
    private int mOrdinal;
    /**
     * A mask such as 3 (FavoritesEnabled plus TotalFavoritesEnabled) has no entry and returns null
     * from fromInt.
     */
    private static final Map<Integer, UserDataFlags> sIntToTypeMap = new HashMap<Integer, UserDataFlags>();
	static{
		for (UserDataFlags param : UserDataFlags.values()){
			sIntToTypeMap.put(param.toInt(), param);
		}
	}
    
    UserDataFlags(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static UserDataFlags fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
}
