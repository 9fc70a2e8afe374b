/*
 * Maps ad display placements to integer codes and back.
 */
package com.obvavia.tasteofedmonton.enums;

public enum AdDisplayFlags implements ISeedEnum{
	None(0),
	Main(1),
	ListPages(2);

	private static final AdDisplayFlags[] mEnumValues = AdDisplayFlags.values();

	private int mOrdinal;

	private AdDisplayFlags(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static AdDisplayFlags fromInt(int ordinal) {
		// Works because each code equals its position in values(); a code outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		return mEnumValues[ordinal];
	}
}
