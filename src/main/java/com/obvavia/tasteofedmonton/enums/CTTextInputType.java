package com.obvavia.tasteofedmonton.enums;

public enum CTTextInputType implements ISeedEnum{
	Alphanumeric(1),
	Numeric(2),
	Password(3),
	Email(4),
	CreditCard(5),
	ExpirationDateSpinner(6);
	
	/**
	 * The codes start at 1, at declaration position 0.
	 */
	private static final CTTextInputType[] mEnumValues = CTTextInputType.values();

	private int mOrdinal;

	private CTTextInputType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static CTTextInputType fromInt(int ordinal) {
		// The code is one past the position in values(); out of range throws
		// ArrayIndexOutOfBoundsException.
		return mEnumValues[ordinal - 1];
	}
}
