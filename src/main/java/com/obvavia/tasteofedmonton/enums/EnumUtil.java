/*
 * Tests whether an int bit mask contains every bit of a flag.
 */
package com.obvavia.tasteofedmonton.enums;

public class EnumUtil {

	public static boolean hasFlag(int value, ISeedEnum flag) {
		int flagDecimalValue = flag.toInt();
		// For value 5 and flag 4, 5 & 4 = 4, so the result is true. A flag of 0 (None) always
		// passes.
		return ((value & flagDecimalValue) == flagDecimalValue);
	}
}
