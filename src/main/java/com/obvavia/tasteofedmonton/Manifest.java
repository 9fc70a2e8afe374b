package com.obvavia.tasteofedmonton;

/**
 * Permission name strings; each one includes the app's package name.
 */
public final class Manifest {
	/** Manifest permission inner class. */
	public static final class permission {
		/**
		 * The permission name for receiving Google Cloud Messaging messages for this app
		 */
		public static final String C2D_MESSAGE = "com.obvavia.tasteofedmonton.permission.C2D_MESSAGE";

		/** The permission name for receiving Urban Airship notifications for this app. */
		public static final String UA_DATA = "com.obvavia.tasteofedmonton.permission.UA_DATA";

		public static final String provider_permission = "com.obvavia.tasteofedmonton.provider_permission";
	}
}
