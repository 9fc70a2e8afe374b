/*
 * Maps the fields usable in a cell title to codes 0 to 13 and back, and derives a bit flag for
 * each field.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum CellTitleFormatType implements ISeedEnum{
	None(0), 

	Name(1),
	Location(2),
	Description(3),

	CustomAtt1(4),
	CustomAtt2(5),
	CustomAtt3(6),
	CustomAtt4(7),
	CustomAtt5(8),
	CustomAtt6(9),
	CustomAtt7(10),
	CustomAtt8(11),
	CustomAtt9(12),
	CustomAtt10(13);	
	
	private static final Map<Integer, CellTitleFormatType> sIntToTypeMap = new HashMap<Integer, CellTitleFormatType>();

	static {
		for (CellTitleFormatType type : CellTitleFormatType.values()) {
			CellTitleFormatType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private CellTitleFormatType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static CellTitleFormatType fromInt(int ordinal) {

		// Codes without a constant, such as 14, give null.
		return CellTitleFormatType.sIntToTypeMap.get(ordinal);

	}
    
    public int getCellTitleFormatTypeFlag()
    {
        // The flag is 2^(code-1): Location (2) gives 2 and CustomAtt10 (13) gives 4096, while None
        // and Name both give 1; Math.pow returns a double that is cast back to int, exact at these
        // sizes.
        return (int)Math.pow(2, Math.max(this.toInt() - 1, 0)); 
    }
}
