package com.obvavia.tasteofedmonton.advertisements;

/**
 * The kinds of the app's sponsor ads; an Ads row's AdType is the ordinal of its kind (1 a banner,
 * 2 an interstitial). ANY asks for an ad of either kind.
 */
public enum AdType {
	/**
	 * The order is the Ads table's numbering, so reordering changes what every stored row means.
	 */
	ANY,
	BANNER_BOTTOM,
	INTERSTITIAL
}
