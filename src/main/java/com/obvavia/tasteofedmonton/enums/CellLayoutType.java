/*
 * Turns a stored integer into a list cell layout, maps that layout to a layout resource and
 * inflates it, and reports which text lines and image each layout shows. Settings reads go through
 * fromSettings to fromInt, which falls back to None on any bad code. getLayout relies on
 * getLayoutID for the resource, and a timeline helper picks the large or small timeline cell from
 * a feed action.
 */
package com.obvavia.tasteofedmonton.enums;

import android.view.LayoutInflater;
import android.view.View;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

public enum CellLayoutType implements ISeedEnum{
	None(0), 
	Image_OneLine(1),
	Image_TwoLine(2),
	Image_ThreeLine(3),
	Image_ThreeLine_LineOneWrap(4),

	OneLine(5),
	TwoLine(6),
	ThreeLine(7),
	ThreeLine_LineOneWrap(8),

	OneLine_Link(9),
	Timeline_Small(10),
	Timeline_Large(11),
	Feedinator(12);	
	
	public static final CellLayoutType DEFAULT_FORMAT_TYPE = CellLayoutType.None;
	
	/**
	 * Codes run 0 to 12 in declaration order, so a code doubles as an index into this array.
	 */
	private static final CellLayoutType[] mEnumValues = CellLayoutType.values();

	private int mOrdinal;

	private CellLayoutType(int ordinal) {
		mOrdinal = ordinal;
	}

	public int toInt() {
		return mOrdinal;
	}

	public static CellLayoutType fromInt(int ordinal) {

		CellLayoutType cellFormatType = CellLayoutType.DEFAULT_FORMAT_TYPE;

		// An out-of-range index throws, the exception is swallowed, and None is kept; for example
		// -1 and 13 both give None.
		try {
			cellFormatType = mEnumValues[ordinal];
		} catch (Exception e) {

		}

		return cellFormatType;
	}
	
	public static CellLayoutType fromSettings(SeedPreferences settings, DataType type, int index) {

		return fromSettings(settings, DataType.getSettingsPrefix(type, index));
		
	}
	
	public static CellLayoutType fromSettings(SeedPreferences settings, String prefix) {

		// The key is the prefix followed by "CellFormat", and -1 is passed as the default, which
		// fromInt turns into None.
		return fromInt(settings.getInt(String.format("%1$sCellFormat", prefix), -1));
		
	}
	
	public static View getLayout(CellLayoutType cellFormatType, LayoutInflater inflater) {
		int layoutID = CellLayoutType.getLayoutID(cellFormatType);

			return inflater.inflate(layoutID, null);
	}
	
	public static int getLayoutID(CellLayoutType cellFormatType) {
		int layoutID;

		// A null argument throws NullPointerException here, since switching on an enum reads its
		// ordinal.
		switch (cellFormatType) {
			case Image_TwoLine:
				layoutID = R.layout.cell_image_twoline;
				break;
			case Image_ThreeLine:
				layoutID = R.layout.cell_image_threeline;
				break;
			case Image_ThreeLine_LineOneWrap:
				layoutID = R.layout.cell_image_threeline_lineonewrap;
				break;
			case Image_OneLine:
				layoutID = R.layout.cell_image_oneline;
				break;
			case TwoLine:
				layoutID = R.layout.cell_twoline;
				break;
			case ThreeLine:
				layoutID = R.layout.cell_threeline;
				break;
			case ThreeLine_LineOneWrap:
				layoutID = R.layout.cell_threeline_lineonewrap;
				break;
			case OneLine:
				layoutID = R.layout.cell_oneline;
				break;
			case OneLine_Link:
				layoutID = R.layout.cell_oneline_link;
				break;
			case Timeline_Small:
			case Timeline_Large:
				layoutID = R.layout.cell_timeline_base;
				break;
			case Feedinator:
				layoutID = R.layout.cell_feedinator_type;
				break;
			case None:
				layoutID = R.layout.cell_blank;
				break;
			default:
				// Each current constant has its own case, so this runs only for a constant without
				// one; it falls back to the None layout and returns -1 only if None itself had no
				// case.
				layoutID = (cellFormatType == DEFAULT_FORMAT_TYPE) ? -1 : getLayoutID(DEFAULT_FORMAT_TYPE);
				break;
		}
		return layoutID;
	}
	
	public static boolean firstLineEnabled(CellLayoutType cellLayoutType) {
		
		boolean isEnabled;

		// No case turns the first line off, so every layout returns true.
		switch (cellLayoutType) {
		
			default:
				isEnabled = true;
				break;
		}

		return isEnabled;
	}

	public static boolean secondLineEnabled(CellLayoutType cellLayoutType) {
		
		boolean isEnabled;

		switch (cellLayoutType) {
		
		case Image_OneLine:
		case OneLine:
		case OneLine_Link:
			isEnabled = false;
			break;
		default:
			isEnabled = true;
			break;
		}

		return isEnabled;
	}
	
	public static boolean thirdLineEnabled(CellLayoutType cellFormatType) {
		
		boolean isEnabled;
	
		switch (cellFormatType) {
		
			// The third line is off for one- and two-line layouts and for Timeline_Large;
			// Timeline_Small and the three-line layouts keep it.
			case Image_OneLine:
			case Image_TwoLine:
			case OneLine:
			case TwoLine:
			case OneLine_Link:
			case Timeline_Large:
				isEnabled = false;
				break;
			default:
				isEnabled = true;
				break;
		}

		return isEnabled;
	}
	
	public static boolean imageEnabled(CellLayoutType cellFormatType) {
		
		boolean isEnabled;
	
		switch (cellFormatType) {
		
			// Text-only layouts show no image; the Image_ layouts, both timelines, Feedinator and
			// None report one.
			case OneLine:
			case TwoLine:
			case ThreeLine:
			case ThreeLine_LineOneWrap:
			case OneLine_Link:
				isEnabled = false;
				break;
			default:
				isEnabled = true;
				break;
		}

		return isEnabled;
	}
	
	public static CellLayoutType getTimelineCellForAction(FeedinatorActionType actionType) {
		// Video or slideshow actions get the large timeline cell; any other action, including
		// null, gets the small one.
		if (actionType == FeedinatorActionType.OpenVideo || actionType == FeedinatorActionType.OpenSlideshow)
			return CellLayoutType.Timeline_Large;
		else
			return CellLayoutType.Timeline_Small;
	}

}
