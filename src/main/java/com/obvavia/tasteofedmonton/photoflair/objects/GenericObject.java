package com.obvavia.tasteofedmonton.photoflair.objects;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * What every pack has in the assets JSON: its store texts and in-app product ids, the version
 * installed (0 for none) and the version the store publishes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericObject {
	private String mName = "";
	private String mDescription;
	private String mPrice;
	private String mAndroidIAP;
	private String mIosIAP;
	private int mVersion;
	private int mStoreVersion;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String price) {
		mPrice = price;
	}

	public String getAndroidIAP() {
		return mAndroidIAP;
	}

	public void setAndroidIAP(String androidIAP) {
		mAndroidIAP = androidIAP;
	}

	public String getIosIAP() {
		return mIosIAP;
	}

	public void setIosIAP(String iosIAP) {
		mIosIAP = iosIAP;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int version) {
		mVersion = version;
	}

	public int getStoreVersion() {
		return mStoreVersion;
	}

	public void setStoreVersion(int storeVersion) {
		mStoreVersion = storeVersion;
	}
}
