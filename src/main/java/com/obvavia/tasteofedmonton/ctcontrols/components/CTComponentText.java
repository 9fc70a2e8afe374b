package com.obvavia.tasteofedmonton.ctcontrols.components;

import android.content.Context;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.activities.interfaces.ICTParentContainer;

/**
 * A paragraph of text inside a CT container, with the container's side margins.
 */
public class CTComponentText extends TextView {

	public CTComponentText(Context context, ICTParentContainer parent) {
		super(context);
		CTComponents.fitTo(this, parent);
		// 16 is in sp, the unit setTextSize(float) takes.
		setTextSize(16);
	}
}
