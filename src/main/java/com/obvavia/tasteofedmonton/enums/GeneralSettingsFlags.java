/*
 * Packs app-wide feature switches into one int. Each constant owns a single bit from 1 << 0 to 1
 * << 26, and a stored settings value is tested one feature at a time with EnumUtil.hasFlag. The
 * highest shift is 26, so every value stays a positive int. fromInt resolves only single bits, or
 * 0, through a map built when the class loads.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum GeneralSettingsFlags implements ISeedEnum {
	None						            (0),
	SettingsEnabled 	                    (1 << 0),
	WeatherEnabled						    (1 << 1),
	HideTitles                    		    (1 << 2),
	TickerEnabled				    	    (1 << 3),
	CountDownEnabled			            (1 << 4),
	StatusEnabled				            (1 << 5),
    PhotoEnabled					        (1 << 6),
    SyncEnabled						        (1 << 7),
    MenuFeatureEnabled                      (1 << 8),
	FeaturedHideShadow		                (1 << 9),
    DontCacheHtml	                        (1 << 10),
	OverlayRequiresBorder					(1 << 11),
	AutoHideSeedwebNavBar						(1 << 12),
    GeoPushNotification                     (1 << 13),
    ContactCaptureEnabled                     (1 << 14),
    HideMySchedule   (1 << 15),
    MultipleInstanceSchedules (1 << 16),
    ShowInstanceSelector (1 << 17),
    PFStoreEnabled (1 << 18),
    PFStockPhotosEnabled (1 << 19),
    ShowTermsOfUse (1 << 20),
	HideSettingsBanner (1 << 21),
	HideSettingsFeedback (1 << 22),
    /**
     * The shift goes from 22 straight to 24, so a mask with bit 1 << 23 set matches no constant
     * here.
     */
    MapDropShadowsEnabled				(1 << 24),
    BeaconsEnabled                      (1 << 25),
    BackgroundUpdates                   (1 << 26),
	;
	


	private int mOrdinal;

	/**
	 * Keyed by single-bit value. A whole settings mask such as 3 returns null from fromInt, so
	 * masks are checked with hasFlag instead.
	 */
	private static final Map<Integer, GeneralSettingsFlags> sIntToTypeMap = new HashMap<Integer, GeneralSettingsFlags>();
	
	static{
		for (GeneralSettingsFlags dataType : GeneralSettingsFlags.values()){
			sIntToTypeMap.put(dataType.toInt(), dataType);
		}
	}
	    
    GeneralSettingsFlags(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    public static GeneralSettingsFlags fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }     
}
