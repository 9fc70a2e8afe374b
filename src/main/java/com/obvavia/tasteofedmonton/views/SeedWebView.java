package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.webkit.WebView;

/**
 * The app's web view, for pages it builds itself.
 */
public class SeedWebView extends WebView {

	/**
	 * Only calls the WebView constructor, so the WebView's default settings apply.
	 */
	public SeedWebView(Context context) {
		super(context);
	}
}
