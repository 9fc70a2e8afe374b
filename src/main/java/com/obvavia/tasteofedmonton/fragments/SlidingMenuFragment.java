package com.obvavia.tasteofedmonton.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvavia.tasteofedmonton.controllers.CTMenuControl;

/**
 * The sliding menu's content for menu type 2: the app's menu in a scrolling list.
 */
@SuppressLint("ValidFragment")
public class SlidingMenuFragment extends Fragment {
	/**
	 * These values are passed to buildCTMenu, which decides which rows the menu gets.
	 */
	private final int mPageType;
	private final boolean mIsChildApp;

	public SlidingMenuFragment(int pageType, boolean isChildApp) {
		mPageType = pageType;
		mIsChildApp = isChildApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout menu = new LinearLayout(getActivity());
		menu.setOrientation(LinearLayout.VERTICAL);
		CTMenuControl.buildCTMenu(getActivity(), menu, mIsChildApp, mPageType);
		// A ScrollView holds one child, so the rows go into one vertical layout first and that
		// layout scrolls.
		ScrollView scroller = new ScrollView(getActivity());
		scroller.addView(menu);
		return scroller;
	}
}
