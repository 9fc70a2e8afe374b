/*
 * A link row for the privacy policy: the shorter constructors fill in the default label and read
 * the URL from the "PrivacyPolicyURL" setting, defaulting to empty, and the contact form hides its
 * links section when that URL is empty.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.content.Context;

import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.views.ListCellLinkView;

public class ContactCaptureLinkView extends ListCellLinkView
{
	public static final String DEFAULT_PRIVACY_POLICY_LABEL = "View our privacy policy";

	public ContactCaptureLinkView(Context context, SeedPreferences settings, String skinPath)
	{
		this(context, settings, skinPath, DEFAULT_PRIVACY_POLICY_LABEL, settings.getString("PrivacyPolicyURL", ""));
	}

	public ContactCaptureLinkView(Context context, SeedPreferences settings, String skinPath, String linkText)
	{
		this(context, settings, skinPath, linkText, settings.getString("PrivacyPolicyURL", ""));
	}

	public ContactCaptureLinkView(Context context, SeedPreferences settings, String skinPath, String linkText, String linkUrl)
	{
		super(context, settings, skinPath, linkText, linkUrl);
	}
}
