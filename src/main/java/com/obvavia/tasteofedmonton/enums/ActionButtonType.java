/*
 * Maps action button kinds to fixed integer codes and back, and derives a one-bit flag from each
 * code.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum ActionButtonType implements ISeedEnum{
	None(0),
	Share(1),
	Vote(2), 
	TicketAPI(3),
	Directions(4),
	Tickets(5),
	Web(6),
	Phone(7),
	Email(8),
	Audio(9),
	Video(10);	
	
	private static final Map<Integer, ActionButtonType> sIntToTypeMap = new HashMap();

	static {
		for (ActionButtonType type : ActionButtonType.values()) {
			ActionButtonType.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private ActionButtonType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	/**
	 * Returns null for a code with no constant, such as 11.
	 */
	public static ActionButtonType fromInt(int ordinal) {
		return ActionButtonType.sIntToTypeMap.get(ordinal);
	}
    
    public int getActionButtonTypeFlag()
    {
        // The flag is 2 to the power of the code minus one, e.g. Vote (2) gives 2 and Video (10)
        // gives 512; None clamps to 2^0, so it shares flag 1 with Share.
        return (int)Math.pow(2, Math.max(this.toInt() - 1, 0)); 
    }
}
