package com.obvavia.tasteofedmonton.ctcontrols.components;

import android.content.Context;
import android.widget.ImageView;

import com.obvavia.tasteofedmonton.activities.interfaces.ICTParentContainer;
import com.obvavia.tasteofedmonton.util.FileUtils;

/**
 * An image inside a CT container: a skin file or bundled drawable, fitted to the container's
 * width when asked to scale, or shown at its own size.
 */
public class CTComponentImage extends ImageView {

	public CTComponentImage(Context context, ICTParentContainer parent, boolean scaleToWidth) {
		super(context);
		CTComponents.fitTo(this, parent);
		// Bounds follow the drawable's aspect ratio.
		setAdjustViewBounds(true);
		// FIT_CENTER scales up or down to the width. CENTER_INSIDE only shrinks an image larger
		// than the view.
		setScaleType(scaleToWidth ? ScaleType.FIT_CENTER : ScaleType.CENTER_INSIDE);
	}

	/**
	 * imageName is looked up by FileUtils.getDrawable; an image that can't be found shows nothing.
	 */
	public CTComponentImage(Context context, ICTParentContainer parent, String imageName, boolean scaleToWidth) {
		this(context, parent, scaleToWidth);
		// A null name skips the lookup and leaves the image empty.
		if (imageName != null) {
			setImageDrawable(FileUtils.getDrawable(context, imageName));
		}
	}
}
