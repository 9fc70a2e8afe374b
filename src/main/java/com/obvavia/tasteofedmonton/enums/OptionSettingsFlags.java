/*
 * Gathers the option switches for a list into one int. Each constant is a single bit from 1 << 1
 * to 1 << 22, so list settings are tested with EnumUtil.hasFlag. Bits 1 << 0 and 1 << 2 have no
 * constant here. fromInt maps only exact single-bit values, or 0 for None, through a map built
 * when the class loads.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum OptionSettingsFlags implements ISeedEnum {
	None						  (0),
	SearchTitle					  (1 << 1),
	ShowGridHorizontal			  (1 << 3),
	ShowGridVertical              (1 << 4),
	RemindersEnabled			  (1 << 5),
	CalendarItemsEnabled 	      (1 << 6),
	DateSliderEnabled			  (1 << 7),
	FeatureContentEnabled		  (1 << 8),
	FilterEnabled                 (1 << 9),
	GutterEnabled				  (1 << 10),
	FilterByLocationEnabled	      (1 << 11),
	FilterByCategoriesEnabled	  (1 << 12),
	HideComingUp                  (1 << 13),
	HideShowAll				      (1 << 14),
	SearchDescription	          (1 << 15),
	ShowFavoritesList			  (1 << 16),
	ShowTotalFavoritesList        (1 << 17),
	ImageFillList				  (1 << 18),
	ShowImageList				  (1 << 19),
	MapListToggleEnabled		  (1 << 20),
	UseLocationAnnotations        (1 << 21),
    SearchCategories              (1 << 22)
;
	
	private int mOrdinal;

	/**
	 * A value with several bits set returns null. For example, 24 is ShowGridHorizontal (8) plus
	 * ShowGridVertical (16) and has no entry.
	 */
	private static final Map<Integer, OptionSettingsFlags> sIntToTypeMap = new HashMap<Integer, OptionSettingsFlags>();
	
	static{
		for (OptionSettingsFlags dataType : OptionSettingsFlags.values()){
			sIntToTypeMap.put(dataType.toInt(), dataType);
		}
	}
    
    OptionSettingsFlags(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static OptionSettingsFlags fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }    		              
}
