package com.obvavia.tasteofedmonton.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The base of the app's screens' fragments: its layout and root view, and the selected skin's
 * name, path and settings.
 */
public class BaseFragment extends Fragment {
	private int mLayoutID;
	private View mRootView;

	protected void setLayoutID(int layoutID) {
		mLayoutID = layoutID;
	}

	protected int getLayoutID() {
		return mLayoutID;
	}

	protected void setRootView(View rootView) {
		mRootView = rootView;
	}

	protected View getRootView() {
		return mRootView;
	}

	protected SeedPreferences getSettings() {
		return SeedPreferences.getSettings(getActivity());
	}

	/**
	 * @return the selected skin's name
	 */
	protected String getSkin() {
		return SeedPreferences.getSelectedSkin(getActivity());
	}

	/**
	 * @return the format path of the selected skin's files, "%1$s" the file's name
	 */
	protected String getSkinPath() {
		// For example, skin "dark" and file "logo.png" give <cache>/skins/dark/logo.png once
		// formatted. The skin is read on each call.
		return FileUtils.getCacheDirectory(getActivity(), "skins", false, true).getPath() + "/" + getSkin() + "/%1$s";
	}
}
