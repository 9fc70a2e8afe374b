package com.obvavia.tasteofedmonton.drawables;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The event's logo at the top of a screen, scaled to fit its height.
 */
public class LogoImageView extends ImageView {

	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The whole logo is shown, its aspect ratio kept.
		setScaleType(ScaleType.FIT_CENTER);
	}
}
