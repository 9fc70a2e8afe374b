package com.ralrelix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The User-Agent the SDK sends: the host app and its version, the platform and device, the SDK.
 */
public class UserAgentBuilder {
	private static final String SDK = "ralrelix-android/1.0";

	private final Context context;

	public UserAgentBuilder(Context context) {
		this.context = context;
	}

	/**
	 * For example "com.example.app/2.1 (Android 15; Pixel 8) ralrelix-android/1.0 extraToken".
	 */
	protected String getUserAgent(String extraToken) {
		String version;
		try {
			// versionName may be null, and then "null" appears in the agent.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "unknown";
		}
		// extraToken follows a single space, so a null token shows as "null".
		return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ") " + SDK + " " + extraToken;
	}
}
