package com.obvavia.tasteofedmonton.adapters;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a cursor's rows, a fragment each, made by getItem(Cursor) with the cursor at the row.
 * The fragments on the pager are kept in mFragments by position, and a new cursor builds the
 * pages anew.
 */
public abstract class FragmentStatePagerCursorAdapter extends PagerAdapter {
	private final FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction;
	private Fragment mCurrentPrimaryItem;
	protected ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	protected Cursor mCursor;

	public FragmentStatePagerCursorAdapter(FragmentManager fm, Cursor cursor) {
		mFragmentManager = fm;
		mCursor = cursor;
	}

	/**
	 * Makes the page of the row the cursor is at.
	 */
	public abstract Fragment getItem(Cursor cursor);

	/**
	 * @return the page made for the position, or null while it is not on the pager
	 */
	public Fragment getItem(int position) {
		return position < mFragments.size() ? mFragments.get(position) : null;
	}

	/**
	 * @return the page on screen
	 */
	public Fragment getCurrentItem() {
		return mCurrentPrimaryItem;
	}

	/**
	 * Shows the new cursor's rows, with the cursor at the position.
	 *
	 * @return the cursor shown before
	 */
	public Cursor swapCursor(Cursor cursor, int position) {
		Cursor old = mCursor;
		mCursor = cursor;
		if (cursor != null) {
			cursor.moveToPosition(position);
		}
		return old;
	}

	@Override
	public int getCount() {
		return mCursor == null ? 0 : mCursor.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		if (fragment != null) {
			return fragment;
		}
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		mCursor.moveToPosition(position);
		fragment = getItem(mCursor);
		fragment.setMenuVisibility(false);
		while (mFragments.size() <= position) {
			mFragments.add(null);
		}
		mFragments.set(position, fragment);
		mCurTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		if (position < mFragments.size() && mFragments.get(position) == object) {
			mFragments.set(position, null);
		}
		mCurTransaction.remove((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
			}
			fragment.setMenuVisibility(true);
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	/**
	 * Every page is made anew when the data changes.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
