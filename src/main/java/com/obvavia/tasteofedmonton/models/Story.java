package com.obvavia.tasteofedmonton.models;

/**
 * A feed's story: its title and the page it links to.
 */
public class Story {
	/**
	 * Both are null until set.
	 */
	private String mTitle;
	private String mLink;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setLink(String link) {
		mLink = link;
	}
}
