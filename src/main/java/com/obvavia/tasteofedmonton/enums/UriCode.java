/*
 * Names the kinds of URI the app distinguishes. The constants have no explicit codes, so each is
 * identified only by its declaration position. fromInt turns a position back into a constant and
 * maps any out-of-range index, negatives included, to Unknown after printing a stack trace.
 */
package com.obvavia.tasteofedmonton.enums;

public enum UriCode {
	/**
	 * Unknown sits at position 0, so fromInt(0) returns it. Inserting or reordering constants
	 * shifts every later position, and any int already handed out would then resolve to a
	 * different constant.
	 */
	Unknown,
	Ads,
	Assets,
	Asset,
    Beacon,
    Beacons,
    BeaconGroups,
    BeaconLogs,
    BeaconLogsGroups,
    BeaconTimes,

	CellButtonFormat,
	CellLineFormat,
	CTMapDropPin,
	DataTypeList,
	DataTypeListForParent,
	DataTypeListEmbedded,
	DataTypeItem,
	DetailContentControls,
	EventInfo,
	Event,
	EventWithItemInfo,
	Featured,
	Feedinator,
	Feeds,
	FeedType,
	GameTypes,
    GenericListItem,
	Instances,
	Instance,
	Item,
	Links,
	Locations,
	MenuItems,
	MenuItemsSubMenu,
	MenuItemsSliding,
    Note,
	PushMessageTopics,
	ScavengerHunts,
	ScavengerHunt,
	ScavengerList,
	ScavengerItem,
	Settings,
	Sponsor,
	Sql,
    Stories,
    Story,
	SubItem,
	Ticker,
	TiledMap,
	TiledMapAnnotations,
	TiledMapFlags,
	TiledMapFlag,
	TiledMapLayers,
	TiledMapLayer,
	TiledMapSearch,
	TimeIntervals,
	Times,
	TimesAssociations,
	Timespan,
    TimespanForParent,
	UserData,
	UserDataTotals,
	Vendor,
	VendorItem,
	Weather,
	;
	
	/**
	 * Cached once so that fromInt does not copy the values array on each call.
	 */
	private static UriCode[] sValues = values();
	public static UriCode fromInt(int i) {
		UriCode returnValue;
		try {
			returnValue = sValues[i];
		}
		catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			returnValue = Unknown;
		}
		return returnValue;	
	}
}
