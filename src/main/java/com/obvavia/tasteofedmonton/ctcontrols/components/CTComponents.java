package com.obvavia.tasteofedmonton.ctcontrols.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.activities.interfaces.ICTParentContainer;

/**
 * Layout shared by the CT components: full width, less the parent's side margins.
 */
final class CTComponents {

	private CTComponents() {
	}

	static void fitTo(View component, ICTParentContainer parent) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margin is in pixels and applies to left and right only. These are LinearLayout
		// params, matching the CT containers.
		int margin = parent.getXMarginForChildren();
		params.setMargins(margin, 0, margin, 0);
		component.setLayoutParams(params);
	}
}
