package com.obvavia.tasteofedmonton.photoflair.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;
import com.obvavia.tasteofedmonton.photoflair.IPhotoFlairFrag;
import com.obvavia.tasteofedmonton.photoflair.enums.PhotoFlairFragType;

/**
 * Hosts the screens of the photo feature, one at a time, in a container, and relays the options
 * menu to the screen shown.
 */
public abstract class BasePhotoFlairActivity extends BaseFragmentActivity {
	private BasePhotoFlairFragment mCurrentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The container is made in code with a resource id so that replace can target it.
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.photoflair_container);
		setContentView(container);
	}

	/**
	 * @return a new screen of the type, or null when the host does not show it here
	 */
	protected abstract BasePhotoFlairFragment createFragment(PhotoFlairFragType type);

	/**
	 * Shows a new screen of the type in place of the current one.
	 */
	public void showFragment(PhotoFlairFragType type, IPhotoFlairFrag current) {
		// A null screen leaves the current one and its menu as they are.
		BasePhotoFlairFragment fragment = createFragment(type);
		if (fragment != null) {
			// Set before the commit so the menu calls reach the new screen.
			mCurrentFragment = fragment;
			getSupportFragmentManager().beginTransaction().replace(R.id.photoflair_container, fragment).commit();
			// The new screen reads its data before the menu is built from it.
			getSupportFragmentManager().executePendingTransactions();
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Shows a new screen of the type in place of the current one, which reads its data again.
	 */
	public void replaceCurrentFragment(PhotoFlairFragType type) {
		showFragment(type, mCurrentFragment);
	}

	@Override
	protected boolean containsActionBar() {
		// The feature's screens show an action bar without the schedule button.
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The screen adds its items before the base class adds its own.
		if (mCurrentFragment != null) {
			mCurrentFragment.onCreateOptionsMenu(menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mCurrentFragment != null) {
			// With a screen shown every item is reported handled and the base class is never
			// called.
			mCurrentFragment.onOptionsItemSelected(item);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
