package com.obvavia.tasteofedmonton.photoflair.objects;

/**
 * One pack to download: the URL of its zip, the folder it is unpacked into and the pack.
 */
public class DownloadObject {
	private final String mUrl;
	private final String mPath;
	private final GenericObject mPackObject;

	public DownloadObject(String url, String path, GenericObject pack) {
		mUrl = url;
		mPath = path;
		mPackObject = pack;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getPath() {
		return mPath;
	}

	public GenericObject getPackObject() {
		return mPackObject;
	}
}
