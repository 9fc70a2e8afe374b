package com.obvavia.tasteofedmonton.photoflair;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.StringUtils;

/**
 * The photo feature's configuration, read from the selected skin's settings: the pack server
 * (PFServerUrl, ending in "/"), whether the store is enabled (the PFStoreEnabled flag of
 * GeneralSettingsFlags), whether a frame is added to each photo (PFAutoFrameEnabled), a folder
 * between the app's storage folder and the feature's (PFCustomBaseDirectory) and the skin image
 * behind the pack bar (PFPackBarBgImage).
 */
public class PhotoFlairInstance {
	/**
	 * One shared instance; its values stay at their defaults until initialize is called.
	 */
	private static final PhotoFlairInstance sInstance = new PhotoFlairInstance();

	/**
	 * Empty rather than null before initialize, so callers can append paths to it.
	 */
	private String mServerUrlString = "";
	private boolean mStoreEnabled;
	private boolean mAutoFrameEnabled;
	private String mCustomBaseDirectory;
	private Drawable mPackBarBgImage;

	public static PhotoFlairInstance getInstance() {
		return sInstance;
	}

	/**
	 * Reads the values again from the selected skin's settings.
	 */
	public void initialize(Context context) {
		SeedPreferences settings = SeedPreferences.getSettings(context);
		mServerUrlString = settings.getString("PFServerUrl", "");
		// Read from the general settings flags, not from a key of the skin's settings.
		mStoreEnabled = SeedPreferences.hasFlag(GeneralSettingsFlags.PFStoreEnabled);
		mAutoFrameEnabled = settings.getBoolean("PFAutoFrameEnabled", false);
		// Null when unset, meaning no folder between the app's storage folder and the feature's.
		mCustomBaseDirectory = settings.getString("PFCustomBaseDirectory", null);
		String background = settings.getString("PFPackBarBgImage", null);
		// A null or empty name leaves no image without loading a drawable.
		mPackBarBgImage = StringUtils.isNullOrEmpty(background) ? null : FileUtils.getDrawable(context, background);
	}

	public String getServerUrlString() {
		return mServerUrlString;
	}

	public boolean isStoreEnabled() {
		return mStoreEnabled;
	}

	public boolean isAutoFrameEnabled() {
		return mAutoFrameEnabled;
	}

	public String getCustomBaseDirectory() {
		return mCustomBaseDirectory;
	}

	public Drawable getPackBarBgImage() {
		return mPackBarBgImage;
	}
}
