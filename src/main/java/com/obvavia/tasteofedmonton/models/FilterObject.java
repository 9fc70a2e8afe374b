package com.obvavia.tasteofedmonton.models;

/**
 * A location, tag or feed picked in a list's filter.
 */
public class FilterObject {
	/**
	 * Row id of the picked location, tag or feed.
	 */
	public long _id;
	public String name;
}
