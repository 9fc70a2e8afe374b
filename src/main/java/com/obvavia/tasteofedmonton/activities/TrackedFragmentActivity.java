package com.obvavia.tasteofedmonton.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.app.ActionBarWrapper;
import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The base of the app's screens: a SherlockFragmentActivity that holds the selected skin's
 * settings and tells the application when it comes to the front and leaves it.
 */
public abstract class TrackedFragmentActivity extends SherlockFragmentActivity {
	private SeedPreferences mSettings;
	private TitledActionBar mActionBar;

	public SeedPreferences getSettings() {
		return mSettings;
	}

	public void setSettings(SeedPreferences settings) {
		mSettings = settings;
	}

	/**
	 * @return the window's action bar, or null when the screen has none
	 */
	@Override
	public TitledActionBar getSupportActionBar() {
		if (mActionBar == null && getActionBar() != null) {
			mActionBar = new TitledActionBar(this);
		}
		return mActionBar;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventApplication.onActivityResumed(this, getSettings());
	}

	@Override
	protected void onPause() {
		EventApplication.onActivityPaused(this, getSettings());
		super.onPause();
	}

	/**
	 * The action bar, which can also colour its title.
	 */
	public static class TitledActionBar extends ActionBarWrapper {
		private final Activity mActivity;

		public TitledActionBar(Activity activity) {
			super(activity);
			mActivity = activity;
		}

		public void setTitleTextColor(int color) {
			int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			TextView title = titleId == 0 ? null : (TextView) mActivity.findViewById(titleId);
			if (title != null) {
				title.setTextColor(color);
			}
		}
	}
}
