package com.obvavia.tasteofedmonton.ctcontrols.containers;

import android.content.Context;
import android.util.AttributeSet;

import com.obvavia.tasteofedmonton.activities.interfaces.ICTParentContainer;

/**
 * A see-through vertical container that stretches across its parent. Its children take their side
 * margins from it, and it takes its own from its parent.
 */
public class CTContainerClear extends CTContainerBase {

	public CTContainerClear(Context context) {
		super(context, (AttributeSet) null);
		// With init applied here, the top margin equals the side margin until it is changed and
		// init runs again.
		init();
	}

	public CTContainerClear(Context context, ICTParentContainer parent) {
		super(context, parent);
		// The side and top margins come from the parent's child margin.
		init();
	}
}
