package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The drawer above the settings: the event's logo, or the word that the app is in test mode.
 */
public class SettingsPullDownView extends LinearLayout {

	public SettingsPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call after inflation. skinPath is a format pattern whose placeholder takes the file name, so
	 * it becomes the path of menu_logo.png.
	 */
	public void initialize(Context context, SeedPreferences settings, String skinPath) {
		((ImageView) findViewById(R.id.logo_image)).setImageDrawable(new BitmapDrawable(context.getResources(),
				String.format(skinPath, "menu_logo.png")));
	}
}
