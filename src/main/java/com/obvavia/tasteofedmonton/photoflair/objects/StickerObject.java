package com.obvavia.tasteofedmonton.photoflair.objects;

import java.util.ArrayList;

/**
 * A sticker pack: the names of its image files in its folder.
 */
public class StickerObject extends GenericObject {
	private ArrayList<String> mFiles = new ArrayList<String>();

	public ArrayList<String> getFiles() {
		return mFiles;
	}

	public void setFiles(ArrayList<String> files) {
		mFiles = files;
	}
}
