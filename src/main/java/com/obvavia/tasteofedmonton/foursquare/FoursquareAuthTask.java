/*
 * Plugs Foursquare into the shared social-login authentication task by reporting
 * SocialLoginApiType.Foursquare as its API type.
 */
package com.obvavia.tasteofedmonton.foursquare;

import android.os.Bundle;

import com.obvavia.tasteofedmonton.sociallogin.SocialLoginApiType;
import com.obvavia.tasteofedmonton.sociallogin.SocialLoginAuthTask;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

public class FoursquareAuthTask extends SocialLoginAuthTask {

	public FoursquareAuthTask(SeedPreferences settings){
		// Delegates to the two-argument constructor with a null listener.
		this(settings,null);
	}
	
	public FoursquareAuthTask(SeedPreferences settings, SocialLoginAuthListener loginListener) {
		super(settings,loginListener);
	}

	/**
	 * Returns false for every result bundle, and getApiUrl below returns null.
	 */
	@Override
	protected boolean processResults(Bundle result) {
		return false;
	}

	@Override
	protected String getApiUrl() {
		return null;
	}

	@Override
	protected SocialLoginApiType getApiType() {
		return SocialLoginApiType.Foursquare;
	}

}
