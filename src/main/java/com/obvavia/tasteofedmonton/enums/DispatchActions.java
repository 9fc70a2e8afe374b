/*
 * Assigns each navigation or screen action a fixed integer code, and fromInt turns a stored code
 * back into its constant. The codes are plain identifiers, not bits, so a value names exactly one
 * action. ContactCapture, TermsOfUse and SocialLogin use negative codes, 0 is None, and the rest
 * run upward. Some values, such as -2 and 38 to 40, match no constant.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum DispatchActions implements ISeedEnum {
	/**
	 * These codes sit below zero. Lookup goes through a map rather than an array index, so
	 * negative values still resolve normally.
	 */
	ContactCapture					(-4),
	TermsOfUse						(-3),
	SocialLogin						(-1),
	None							(0),
    List                            (1),
    Detail                          (2),
    CachedHTML                      (3),
    ChangeInstance                  (4),
    Custom                          (5),
    DialPhone                       (6),
    Directions                      (7),
    EventInfoList                   (8),
    EventInfoDetail                 (9),
    FeaturedContentList             (10),
    MothershipHome                  (11),
    MothershipChildApp              (12),
    MothershipChildEventList        (13),
    Map                             (14),
    PhotoEditor                     (15),
    PlayVideo                       (16),
    ScavengerHunt                   (17),
    SendEmail                       (18),
    SendSMS                         (19),
    Settings                        (20),
    SharePhoto                      (21),
    ShareStatus                     (22),
    ShowLighter                     (23),
    SlackerRadio                    (24),
    Slideshow                       (25),
    Trailer                         (26),
    OpenURL                         (27),
    Weather                         (28),
    Trivia                          (29),
    Feed							(30),
    FeedGroup						(31),
    SubMenu							(32),
    OpenStoryView					(33),
    Timeline						(34),
    CardSlider						(35),
    StaticDetail					(36),
    SendMyLocationSMS				(37),
	Visualizer						(41),
	MusicPlayer						(42),
	Ticketing						(43),
	Collage							(44),
	CTMaps							(45),
    LighterVisualizer     (46),
    GlowStickVisualizer     (47),
    FullAudioPlayer						(48),
    ;
    
    
    private int mOrdinal;

	/**
	 * Built once when the class loads. A code with no constant, such as 38, makes fromInt return
	 * null rather than None.
	 */
	private static final Map<Integer, DispatchActions> sIntToTypeMap = new HashMap<Integer, DispatchActions>();
	
	static{
		for (DispatchActions dataType : DispatchActions.values()){
			sIntToTypeMap.put(dataType.toInt(), dataType);
		}
	}
    
    DispatchActions(int ordinal) {
        mOrdinal = ordinal;
    }
    
    public int toInt() {
        return mOrdinal;
    }
    
    /**
     * Unknown codes have no fallback, so callers must handle a null result.
     */
    public static DispatchActions fromInt(int ordinal) {
    	return sIntToTypeMap.get(ordinal);
    }
    
}
