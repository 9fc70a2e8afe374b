package com.obvavia.tasteofedmonton.photoflair.enums;

/**
 * The kinds of pack the store offers.
 */
public enum PackTypes {
	/**
	 * values() lists them in this order.
	 */
	STICKER, FRAME, STOCK
}
