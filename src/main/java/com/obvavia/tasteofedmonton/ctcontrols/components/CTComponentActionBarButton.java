package com.obvavia.tasteofedmonton.ctcontrols.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;
import com.obvavia.tasteofedmonton.util.SeedUtils;

/**
 * An action bar button drawn by an icon: a skin image of the screen's skin, or a drawable.
 */
public class CTComponentActionBarButton extends LinearLayout {
	private static final int PADDING_DP = 8;
	private final ImageView mIcon;

	public CTComponentActionBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIcon = new ImageView(context);
		addView(mIcon);
	}

	public CTComponentActionBarButton(Context context, Drawable icon) {
		// Both icon constructors go through here, so mIcon always exists. Only the drawable ones
		// make the button clickable.
		this(context, (AttributeSet) null);
		mIcon.setImageDrawable(icon);
		setClickable(true);
	}

	public CTComponentActionBarButton(Context context, String skinImageName) {
		// The context must be a BaseFragmentActivity. Its skin path is a format whose argument is
		// the image's file name.
		this(context, new BitmapDrawable(context.getResources(),
				String.format(((BaseFragmentActivity) context).getSkinPath(), skinImageName)));
	}

	/**
	 * @param padded whether the icon keeps the action bar's space around it
	 */
	public CTComponentActionBarButton(Context context, String skinImageName, boolean padded) {
		this(context, skinImageName);
		if (padded) {
			// 8 dp in pixels, on the left and right only.
			int padding = SeedUtils.getScaledPixels(PADDING_DP, context);
			setPadding(padding, 0, padding, 0);
		}
	}

	public ImageView getComponentIcon() {
		return mIcon;
	}
}
