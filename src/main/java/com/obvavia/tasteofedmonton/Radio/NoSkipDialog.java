/*
 * Builds a white modal that shows a caller-supplied message and an OK button that closes the
 * dialog. The message and the button each sit in their own clear container added to the modal
 * body, and the text colour is drawn from the settings.
 */
package com.obvavia.tasteofedmonton.Radio;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.obvavia.tasteofedmonton.SettingNames;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentButton;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentText;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerClear;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerModal;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

public class NoSkipDialog extends CTContainerModal {

	CTComponentText mText;
	CTComponentButton mButton;
	SeedPreferences mSettings;
	Context mContext;
	String mShowText;

	public NoSkipDialog(Context context, DataType type, SeedPreferences settings, String formName, String title, String text) {
		super(context, title);

		mSettings = settings;
		mContext = context;
		mShowText = text;

		// setup reads mShowText, mSettings and mContext, so all three are set before it is called.
		setup();
	}

	public void setup() {
		setBackgroundColor(Color.WHITE);

		// Adding the text container before the button container fixes their order in the body.
		CTContainerClear textContainer = new CTContainerClear(mContext, this.getBodyContainer());
		addView(textContainer);
		mText = new CTComponentText(mContext, this.getBodyContainer());
		mText.setText(mShowText);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		mText.setTextColor(ColorUtils.parseColorSetting(mSettings.getString(SettingNames.TEXT_COLOR, "FFFF49E6")));
		textContainer.addView(mText);

		CTContainerClear buttonContainer = new CTContainerClear(mContext, this.getBodyContainer());
		addView(buttonContainer);
		mButton = new CTComponentButton(mContext, this.getBodyContainer());
		mButton.setText("OK");
		mButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The outer instance is named because a bare this inside the listener refers to
				// the anonymous listener, not the dialog.
				NoSkipDialog.this.dismiss();
			}
		});
		buttonContainer.addView(mButton);
	}
}
