package com.obvavia.tasteofedmonton.sociallogin;

import com.obvavia.tasteofedmonton.enums.ISeedEnum;

/**
 * The social accounts a user can sign in with; the sign-in screen gets the code.
 */
public enum SocialLoginApiType implements ISeedEnum {
	None(0),
	Foursquare(1),
	DoStuff(2);

	private final int mCode;

	SocialLoginApiType(int code) {
		mCode = code;
	}

	@Override
	public int toInt() {
		return mCode;
	}
}
