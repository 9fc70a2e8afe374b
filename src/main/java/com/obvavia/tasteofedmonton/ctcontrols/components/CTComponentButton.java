package com.obvavia.tasteofedmonton.ctcontrols.components;

import android.content.Context;
import android.widget.Button;

import com.obvavia.tasteofedmonton.activities.interfaces.ICTParentContainer;

/**
 * A button inside a CT container, with the container's side margins.
 */
public class CTComponentButton extends Button {

	public CTComponentButton(Context context, ICTParentContainer parent) {
		super(context);
		// The side margin is read from the parent once, now. Later changes to the parent don't
		// reach it.
		CTComponents.fitTo(this, parent);
	}
}
