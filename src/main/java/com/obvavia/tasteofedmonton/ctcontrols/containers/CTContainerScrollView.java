package com.obvavia.tasteofedmonton.ctcontrols.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The CT screens' scrolling container.
 */
public class CTContainerScrollView extends ScrollView {

	/**
	 * Only the inflation constructor exists, so the view is made from layouts.
	 */
	public CTContainerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
