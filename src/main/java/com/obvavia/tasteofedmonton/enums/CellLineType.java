/*
 * Maps the fields a cell line can show to integer codes and back, and gives each field a bit flag
 * from its code.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum CellLineType implements ISeedEnum{
	None(0),
	Name(1),
	Location(2),
	Description(3),
	
	StartDate(4),
	EndDate(5),
	DateRange(6),
	
	AverageRatings(7),
	TotalVotes(8),
	
	CustomAtt1(10),
	CustomAtt2(11),
	CustomAtt3(12),
	CustomAtt4(13),
	CustomAtt5(14),
	CustomAtt6(15),
	CustomAtt7(16),
	CustomAtt8(17),
	CustomAtt9(18),
	CustomAtt10(19),
	
	LargeImage(20),
	LargeVideo(21);

	private static final Map<Integer, CellLineType> sIntToTypeMap = new HashMap<Integer, CellLineType>();

	static {
		for (CellLineType type : CellLineType.values()) {
			CellLineType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private CellLineType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static CellLineType fromInt(int ordinal) {

		// Returns null for 9, which has no constant, and for codes above 21.
		return CellLineType.sIntToTypeMap.get(ordinal);

	}
    
    public int getCellLineTypeFlag()
    {
        // The flag is 2^(code-1): Name (1) gives 1, CustomAtt1 (10) gives 512 and LargeVideo (21)
        // gives 1048576; None also gives 1, and no constant yields 256 because code 9 is unused.
        return (int)Math.pow(2, Math.max(this.toInt() - 1, 0)); 
    }
}
