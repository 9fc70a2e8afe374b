/*
 * Common contract that lets EnumUtil.hasFlag read the numeric code of any of these enums.
 */
package com.obvavia.tasteofedmonton.enums;

public interface ISeedEnum {
	
	/**
	 * Returns the constant's stored code, not Java's ordinal().
	 */
	public int toInt();
	
}
