package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement.
 * attachToActivity moves the window's content into this view, over the menu view that setMenu
 * inflates; showing the menu slides the content aside by the behind offset. Shadow, fade and
 * touch settings are kept but not drawn.
 */
public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout mMenuHolder;
	private final FrameLayout mContentHolder;
	private int mBehindOffset;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		super(context);
		mMenuHolder = new FrameLayout(context);
		mContentHolder = new FrameLayout(context);
		mMenuHolder.setVisibility(View.GONE);
		addView(mMenuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContentHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * These four setters do nothing in this stub, whereas the SlidingMenu library applies the
	 * touch mode, shadow width, shadow drawable and fade degree.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Takes the activity's content (the window's content view for either mode) under this view.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mContentHolder.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		mMenuHolder.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mMenuHolder, true);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		setMenuShowing(true);
	}

	/**
	 * Shows the menu; this stand-in does not animate.
	 */
	public void showMenu(boolean animate) {
		showMenu();
	}

	public void toggle() {
		setMenuShowing(!mMenuShowing);
	}

	/**
	 * Shows or hides the menu, whichever it is not; this stand-in does not animate.
	 */
	public void toggle(boolean animate) {
		toggle();
	}

	private void setMenuShowing(boolean showing) {
		mMenuShowing = showing;
		mMenuHolder.setVisibility(showing ? View.VISIBLE : View.GONE);
		mContentHolder.setTranslationX(showing ? getWidth() - mBehindOffset : 0);
	}
}
