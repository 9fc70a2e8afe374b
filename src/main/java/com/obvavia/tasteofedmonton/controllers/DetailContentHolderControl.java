package com.obvavia.tasteofedmonton.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;

/**
 * A framed section of a detail or settings screen: the content, under its tab text when it has
 * one, on the detail container's colours, with a margin around it (in dp).
 */
public class DetailContentHolderControl extends LinearLayout {

	/**
	 * @param icon the section's icon, or null for none
	 * @param isList whether the content is a list of rows
	 * @param listener what a tap on the section does, or null for nothing
	 */
	public DetailContentHolderControl(Context context, View content, Drawable icon, boolean isList, String tabText,
			SeedPreferences settings, View.OnClickListener listener, int margin) {
		super(context);
		setOrientation(VERTICAL);
		// Without tab text there is no tab row, so the icon is not shown either.
		if (tabText != null) {
			TextView tab = new TextView(context);
			tab.setText(tabText);
			tab.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			addView(tab);
		}
		setBackgroundColor(ColorUtils.parseColorSetting(settings.getString("DetailContainerBackgroundColor", "#ffffffff")));
		addView(content);
		setOnClickListener(listener);
		// The margin is in dp and becomes pixels here. The bottom margin stays 0, so stacked
		// sections are spaced only by each one's top margin.
		int pixels = SeedUtils.getScaledPixels(margin, context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(pixels, pixels, pixels, 0);
		setLayoutParams(params);
	}
}
