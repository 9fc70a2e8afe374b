package com.obvavia.tasteofedmonton.photoflair.objects;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.HashMap;

/**
 * The packs waiting for download, by pack key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadQueueObject {
	private HashMap<String, StickerObject> mStickerHash = new HashMap<String, StickerObject>();
	private HashMap<String, FrameObject> mFrameHash = new HashMap<String, FrameObject>();
	private HashMap<String, StockPhotoObject> mStockPhotoHash = new HashMap<String, StockPhotoObject>();

	public HashMap<String, StickerObject> getStickerHash() {
		return mStickerHash;
	}

	public void setStickerHash(HashMap<String, StickerObject> stickerHash) {
		mStickerHash = stickerHash;
	}

	public HashMap<String, FrameObject> getFrameHash() {
		return mFrameHash;
	}

	public void setFrameHash(HashMap<String, FrameObject> frameHash) {
		mFrameHash = frameHash;
	}

	public HashMap<String, StockPhotoObject> getStockPhotoHash() {
		return mStockPhotoHash;
	}

	public void setStockPhotoHash(HashMap<String, StockPhotoObject> stockPhotoHash) {
		mStockPhotoHash = stockPhotoHash;
	}

	/**
	 * @return the number of packs in the queue
	 */
	@JsonIgnore
	public int getSize() {
		return mStickerHash.size() + mFrameHash.size() + mStockPhotoHash.size();
	}
}
