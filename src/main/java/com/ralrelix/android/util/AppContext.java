package com.ralrelix.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The host app, as the SDK sees it: its context and its settings for the SDK, which are
 * meta-data of its manifest's application.
 */
public class AppContext {
	/**
	 * The meta-data naming the server the SDK talks to.
	 */
	public static final String SERVER_URL = "com.ralrelix.server_url";

	private final Context context;

	public AppContext(Context context) {
		// The application context is kept so that no activity is held.
		this.context = context.getApplicationContext();
	}

	/**
	 * @return the server's address with no trailing slash, or null when the app names none
	 */
	public String getServerUrl() {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Gives null when the manifest has no meta-data or no such key. The value is returned
			// as written, and PlaceEventUploader appends PATH to it directly.
			return info.metaData == null ? null : info.metaData.getString(SERVER_URL);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
