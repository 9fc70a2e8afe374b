package com.obvavia.tasteofedmonton.photoflair.objects;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.HashMap;

/**
 * The pack catalogue (assets JSON): its version, its config flags and the packs by key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetsObject extends DownloadQueueObject {
	private int mVersion;
	/**
	 * Starts empty rather than null, though setConfig may replace it with anything.
	 */
	private HashMap<String, Object> mConfig = new HashMap<String, Object>();

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int version) {
		mVersion = version;
	}

	public HashMap<String, Object> getConfig() {
		return mConfig;
	}

	public void setConfig(HashMap<String, Object> config) {
		mConfig = config;
	}
}
