package com.obvavia.tasteofedmonton.models;

/**
 * A news feed the app caches: its stories are kept in StoryCache under the feed's id.
 */
public class Feed {
	private final long mId;
	private final String mName;
	private final String mUrl;

	/**
	 * @param type the feed's type, such as 2001 for the ticker's RSS feed
	 */
	public Feed(long id, String name, String url, Integer type, boolean isDefault, String imageUrl) {
		mId = id;
		mName = name;
		mUrl = url;
	}

	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getUrl() {
		return mUrl;
	}
}
