package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A button drawn by its skin image alone.
 */
public class GenericImageViewButton extends ImageView {

	public GenericImageViewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so it takes taps and press state. FIT_CENTER keeps the image's proportions
		// inside the view.
		setClickable(true);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
