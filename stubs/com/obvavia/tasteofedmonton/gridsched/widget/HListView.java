package com.obvavia.tasteofedmonton.gridsched.widget;

import android.content.Context;

/**
 * Stand-in for the horizontal list widget (see AbsHListView).
 */
public class HListView extends AbsHListView {

	public HListView(Context context) {
		super(context);
	}
}
