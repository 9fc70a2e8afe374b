package com.obvavia.tasteofedmonton.photoflair.enums;

/**
 * The screens of the photo feature.
 */
public enum PhotoFlairFragType {
	/**
	 * Each IPhotoFlairFrag reports one of these, and createFragment builds a screen from it.
	 */
	GALLERY, STORE
}
