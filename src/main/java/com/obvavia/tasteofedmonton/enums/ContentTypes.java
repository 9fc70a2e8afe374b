/*
 * Maps the kinds of content a screen can hold, from lists and embedded pages to buttons and edit
 * controls, to integer codes and back through a lookup table built when the enum loads.
 */
package com.obvavia.tasteofedmonton.enums;

import java.util.HashMap;
import java.util.Map;

public enum ContentTypes implements ISeedEnum{
	/**
	 * This is the only negative code; a HashMap keyed by Integer handles it, where an array index
	 * would not.
	 */
	StaticDetailActionButton(-1),
	None(0), 
	ListItems(1),
	ListVendors(2),
	ListSubItems(3),
	ListEvents(4),
	ListVendorItems(5),
	ListLinks(6),
	ListCustom(7),
	EmbeddedWebPage(8),
	EmbeddedSlideshow(9),
	Map(10),
	DescriptionText(11),
	SubheadingText(12),
	SubmenuButtonBar(13),
	UserDataRatingsEditControl(14),
	UserDataVotesEditControl(15),
	MainImage(16),
	TitleText(17),
	InAppTicketing(18),
	ButtonItems(19),
	ButtonVendors(20),
	ButtonSubItems(21),
	ButtonEvents(22),
	ButtonVendorItems(23),
	/**
	 * Code 24 has no constant, so ButtonCustom sits at 25 and fromInt(24) returns null.
	 */
	ButtonCustom(25);	
	
	private static final Map<Integer, ContentTypes> sIntToTypeMap = new HashMap<Integer, ContentTypes>();

	static {
		for (ContentTypes type : ContentTypes.values()) {
			ContentTypes.sIntToTypeMap.put(type.toInt(), type);
		}
	}

	private int mOrdinal;

	private ContentTypes(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static ContentTypes fromInt(int ordinal) {

		// Unknown codes, including 24 and anything above 25, give null.
		return ContentTypes.sIntToTypeMap.get(ordinal);

	}
}
