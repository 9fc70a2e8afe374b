package com.obvavia.tasteofedmonton.ctcontrols.containers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.activities.interfaces.ICTParentContainer;

/**
 * A see-through vertical container that stretches across its parent. Its children take their side
 * margins from it, and it takes its own from its parent.
 */
public class CTContainerClear extends LinearLayout implements ICTParentContainer {
	private static final int DEFAULT_X_MARGIN_DP = 10;

	private final int mXMargin;
	private int mTopMargin;

	public CTContainerClear(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mXMargin = Math.round(DEFAULT_X_MARGIN_DP * context.getResources().getDisplayMetrics().density);
		mTopMargin = mXMargin;
		init();
	}

	public CTContainerClear(Context context, ICTParentContainer parent) {
		super(context);
		setOrientation(VERTICAL);
		mXMargin = parent.getXMarginForChildren();
		mTopMargin = mXMargin;
		init();
	}

	public void setTopMargin(int topMargin) {
		mTopMargin = topMargin;
	}

	/**
	 * Applies the margins; call it again after changing them.
	 */
	public void init() {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, mTopMargin, 0, 0);
		setLayoutParams(params);
	}

	@Override
	public int getXMarginForChildren() {
		return mXMargin;
	}
}
