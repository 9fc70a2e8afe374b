package com.obvavia.tasteofedmonton.models;

/**
 * The cloud directory's version file: the newest version of the app with where to get it, and
 * the latest message to the app's users.
 */
public class VersionDataset {
	/**
	 * The update and the message carry separate versions, each paired with its own text.
	 */
	private final int mUpdateVersion;
	private final String mUpdateUrl;
	private final String mUpdateMessageText;
	private final int mMessageVersion;
	private final String mMessageText;

	public VersionDataset(int updateVersion, String updateUrl, String updateMessageText, int messageVersion,
			String messageText) {
		mUpdateVersion = updateVersion;
		mUpdateUrl = updateUrl;
		mUpdateMessageText = updateMessageText;
		mMessageVersion = messageVersion;
		mMessageText = messageText;
	}

	public int getUpdateVersion() {
		return mUpdateVersion;
	}

	public String getUpdateUrl() {
		return mUpdateUrl;
	}

	public String getUpdateMessageText() {
		return mUpdateMessageText;
	}

	public int getMessageVersion() {
		return mMessageVersion;
	}

	public String getMessageText() {
		return mMessageText;
	}
}
