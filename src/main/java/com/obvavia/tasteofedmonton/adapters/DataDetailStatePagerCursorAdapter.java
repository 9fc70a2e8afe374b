package com.obvavia.tasteofedmonton.adapters;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.fragments.DataDetailFragment;

/**
 * The detail pages of a cursor's data items (_id, and for events TimeAssociationID).
 */
public class DataDetailStatePagerCursorAdapter extends FragmentStatePagerCursorAdapter {
	private final DataType mDataType;
	private final int mDataTypeIndex;
	private final long mTimeAssociationId;

	public DataDetailStatePagerCursorAdapter(FragmentManager fm, Cursor cursor, DataType dataType, int dataTypeIndex,
			long timeAssociationId) {
		super(fm, cursor);
		mDataType = dataType;
		mDataTypeIndex = dataTypeIndex;
		mTimeAssociationId = timeAssociationId;
	}

	@Override
	public Fragment getItem(Cursor cursor) {
		int timeAssociation = cursor.getColumnIndex("TimeAssociationID");
		return DataDetailFragment.newInstance(mDataType, mDataTypeIndex, cursor.getLong(cursor.getColumnIndex("_id")),
				timeAssociation < 0 ? mTimeAssociationId : cursor.getLong(timeAssociation));
	}
}
