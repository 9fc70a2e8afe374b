package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
	private boolean mPagingEnabled = true;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		mPagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Short-circuits, so while paging is off the pager never sees the touch and keeps no drag
		// state.
		return mPagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the touch to the child views instead of taking it for a swipe.
		return mPagingEnabled && super.onInterceptTouchEvent(event);
	}
}
