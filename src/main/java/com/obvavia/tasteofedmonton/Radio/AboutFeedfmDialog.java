/*
 * Builds a white modal that shows a logo image above a fixed about text. The text colour is taken
 * from the settings passed to the constructor.
 */
package com.obvavia.tasteofedmonton.Radio;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.SettingNames;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentImage;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentText;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerModal;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

public class AboutFeedfmDialog extends CTContainerModal {

	CTComponentText mAbout;
	CTComponentImage mAboutImage;
	SeedPreferences mSettings;
	Context mContext;

	public AboutFeedfmDialog(Context context, DataType type,
			SeedPreferences settings, String formName, String title) {
		super(context, title);

		mSettings = settings;
		mContext = context;

		// setup reads mSettings and mContext, so both must be assigned before this call, or
		// reading the colour setting would throw on null settings.
		setup();
	}

	public void setup() {
		setBackgroundColor(Color.WHITE);

		mAboutImage = new CTComponentImage(mContext, this.getBodyContainer(), "feedfm_logo.png", true);
		addView(mAboutImage);

		mAbout = new CTComponentText(mContext, this.getBodyContainer());
		mAbout.setText(R.string.about_feed);
		mAbout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// The colour setting is read as a string, falling back to the literal given when the key
		// is absent, then parsed into a colour int.
		mAbout.setTextColor(ColorUtils.parseColorSetting(mSettings.getString(SettingNames.TEXT_COLOR, "FFFF49E6")));
		addView(mAbout);
	}
}
