package com.obvavia.tasteofedmonton.ctcontrols.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.activities.interfaces.ICTParentContainer;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The base of the CT containers: a vertical layout whose children take their side margins from
 * it, with its own top margin and top and bottom padding, applied by init().
 */
public class CTContainerBase extends LinearLayout implements ICTParentContainer {
	private static final int DEFAULT_X_MARGIN_DP = 10;

	private int mXMargin;
	private int mTopMargin;
	private int mTopPadding;
	private int mBottomPadding;
	private SeedPreferences mSettings;

	public CTContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// For example, at density 2.0 the 10 dp become 20 px. The top margin defaults to the same
		// value.
		mXMargin = Math.round(DEFAULT_X_MARGIN_DP * context.getResources().getDisplayMetrics().density);
		mTopMargin = mXMargin;
	}

	/**
	 * A container inside another, whose children keep the parent's side margins.
	 */
	public CTContainerBase(Context context, ICTParentContainer parent) {
		this(context, (AttributeSet) null);
		// The parent's value is already in pixels, so it is taken as is.
		mXMargin = parent.getXMarginForChildren();
		mTopMargin = mXMargin;
	}

	/**
	 * This and the two padding setters, in pixels, take effect only at the next init().
	 */
	public void setTopMargin(int topMargin) {
		mTopMargin = topMargin;
	}

	public void setTopPadding(int topPadding) {
		mTopPadding = topPadding;
	}

	public void setBottomPadding(int bottomPadding) {
		mBottomPadding = bottomPadding;
	}

	/**
	 * Sets the side margin handed to children from now on. Children already fitted keep theirs.
	 */
	public void setXPaddingForChildren(int xPadding) {
		mXMargin = xPadding;
	}

	protected void setSettings(SeedPreferences settings) {
		mSettings = settings;
	}

	protected SeedPreferences getSettings() {
		return mSettings;
	}

	/**
	 * Applies the margin and padding, keeping layout params already given; call it again after
	 * changing them.
	 */
	public void init() {
		// Without margin params the cast below would fail, so the container gets full-width,
		// wrap-content params.
		if (!(getLayoutParams() instanceof MarginLayoutParams)) {
			setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		((MarginLayoutParams) getLayoutParams()).topMargin = mTopMargin;
		// Left and right padding are kept. Top and bottom come from the setters, 0 unless set.
		setPadding(getPaddingLeft(), mTopPadding, getPaddingRight(), mBottomPadding);
		// Changing the params' field in place does not lay the view out again by itself.
		requestLayout();
	}

	@Override
	public int getXMarginForChildren() {
		return mXMargin;
	}
}
