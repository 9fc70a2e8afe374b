/*
 * Lists the actions a detail screen can enable, one bit per flag from 1 to 4096. A settings int
 * can hold any combination of them, and EnumUtil.hasFlag tests for a single one. fromInt resolves
 * only exact single-flag values, or 0 to None, through a map built when the class loads.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum DetailSettingsFlags implements ISeedEnum {
    None                                (0),
    ShareStatus                         (1 << 0),
    SharePhoto                          (1 << 1),
    GoToTickets                         (1 << 2),
    GoToSite                            (1 << 3),
    DialPhone                           (1 << 4),
    UseNotes                            (1 << 5),
    GetDirections                       (1 << 6),
    UseFourSquare                       (1 << 7),
    ShowNavigation                      (1 << 8),
    SwipeToNavigate                     (1 << 9),
    SendEmail                           (1 << 10),
    Audio								(1 << 11),
    Video								(1 << 12),
    ;
    
    private int mOrdinal;

	/**
	 * Holds one entry per constant. A combined value such as 3 (ShareStatus plus SharePhoto)
	 * returns null.
	 */
	private static final Map<Integer, DetailSettingsFlags> sIntToTypeMap = new HashMap<Integer, DetailSettingsFlags>();
	
	static{
		for (DetailSettingsFlags dataType : DetailSettingsFlags.values()){
			sIntToTypeMap.put(dataType.toInt(), dataType);
		}
	}
    
    DetailSettingsFlags(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static DetailSettingsFlags fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
}
