package com.obvavia.tasteofedmonton.adapters;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;
import com.obvavia.tasteofedmonton.holders.FeatureHolder;

/**
 * The featured rows of the home screen, a page each: the row's image from the skin and its name.
 * A page's tap reaches the activity's featureSelected with the page's FeatureHolder as the tag.
 */
public class FeatureStatePagerCursorAdapter extends FragmentStatePagerAdapter {
	private Cursor mCursor;

	public FeatureStatePagerCursorAdapter(FragmentManager fm, Cursor cursor) {
		super(fm);
		mCursor = cursor;
	}

	/**
	 * Shows the cursor's rows from now on, with the cursor at the position.
	 */
	public void swapCursor(Cursor cursor, int position) {
		mCursor = cursor;
		if (cursor != null) {
			cursor.moveToPosition(position);
		}
	}

	@Override
	public int getCount() {
		return mCursor == null ? 0 : mCursor.getCount();
	}

	@Override
	public Fragment getItem(int position) {
		mCursor.moveToPosition(position);
		Bundle args = new Bundle();
		args.putString("Name", mCursor.getString(mCursor.getColumnIndex("Name")));
		args.putString("Custom", mCursor.getString(mCursor.getColumnIndex("Custom")));
		args.putString("ImageName", mCursor.getString(mCursor.getColumnIndex("ImageName")));
		FeaturePage page = new FeaturePage();
		page.setArguments(args);
		return page;
	}

	/**
	 * One featured row.
	 */
	public static class FeaturePage extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View page = inflater.inflate(R.layout.feature_page, container, false);
			FeatureHolder holder = new FeatureHolder();
			holder.custom = getArguments().getString("Custom");
			page.setTag(holder);
			((TextView) page.findViewById(R.id.feature_name)).setText(getArguments().getString("Name"));
			String image = getArguments().getString("ImageName");
			if (image != null) {
				((ImageView) page.findViewById(R.id.feature_image)).setImageDrawable(new BitmapDrawable(getResources(),
						String.format(((BaseFragmentActivity) getActivity()).getSkinPath(), image)));
			}
			return page;
		}
	}
}
