package com.obvavia.tasteofedmonton.photoflair.objects;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A stock-photo pack: each photo as {"image": "images/stockPhotos/&lt;pack&gt;/&lt;file&gt;"}.
 */
public class StockPhotoObject extends GenericObject {
	private ArrayList<HashMap<String, String>> mFiles = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> getFiles() {
		return mFiles;
	}

	public void setFiles(ArrayList<HashMap<String, String>> files) {
		mFiles = files;
	}
}
