package com.obvavia.tasteofedmonton.photoflair;

/**
 * File names of the photo feature's JSON files, which sit in the scripts folder of its base folder.
 */
public class Constants {
	/** The local pack catalogue, also found at the root of a starter pack. */
	public static final String STRING_LOCAL_ASSETS_JSON_FILE = "assets.js";
	/** The packs that have a newer version in the store. */
	public static final String STRING_LOCAL_DOWNLOAD_QUEUE_JSON_FILE = "download_queue.json";
	/** The list of the photos in the gallery folder. */
	public static final String STRING_LOCAL_GALLERY_JSON_FILE = "gallery.js";
}
