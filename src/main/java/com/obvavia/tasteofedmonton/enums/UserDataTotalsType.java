package com.obvavia.tasteofedmonton.enums;

/**
 * The user-data total a list is sorted by; its code is its ordinal.
 */
public enum UserDataTotalsType {
	/**
	 * Codes are ordinals, so reordering or inserting constants changes what every stored code
	 * means.
	 */
	NONE,
	FAVORITES,
	AVERAGERATING,
	VOTES;

	/**
	 * @return the type of the code, or NONE for an unknown one
	 */
	public static UserDataTotalsType fromInt(int code) {
		// A negative code, or one past the last, gives NONE.
		return code >= 0 && code < values().length ? values()[code] : NONE;
	}
}
