package com.obvavia.tasteofedmonton.holders;

/**
 * The tag of a featured page: the dispatch URI its tap runs.
 */
public class FeatureHolder {
	/**
	 * This is the URI string as set, read and written directly with no checks.
	 */
	public String custom;
}
