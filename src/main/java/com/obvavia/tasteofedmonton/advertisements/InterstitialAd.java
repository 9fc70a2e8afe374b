package com.obvavia.tasteofedmonton.advertisements;

import android.graphics.Bitmap;

/**
 * A full-screen sponsor ad, shown in a dialog over the screen.
 */
public class InterstitialAd extends Advertisement {

	/**
	 * The kind is always INTERSTITIAL. A null image gives no view.
	 */
	public InterstitialAd(Bitmap image, String url) {
		super(AdType.INTERSTITIAL, image, url);
	}
}
