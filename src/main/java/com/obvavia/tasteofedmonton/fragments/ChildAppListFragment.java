package com.obvavia.tasteofedmonton.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.OnItemSelectedListener;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The child apps of a menu item, the items of its submenu, by name. A tap hands the row's
 * dispatch URI to the activity.
 */
public class ChildAppListFragment extends ListFragment {
	private long mParentId;

	/**
	 * Lists the child apps of the menu item of that id.
	 */
	public void setID(long parentId) {
		// The fragment must be attached; the query uses its activity.
		mParentId = parentId;
		// Formatted with the package, the selected instance's id and the parent's id. Rows come in
		// menuitems_sort order.
		Cursor c = getActivity().getContentResolver().query(Uri.parse(String.format(getString(R.string.menuitems_submenu_uri),
				getActivity().getPackageName(), Instance.getSelectedInstanceId(SeedPreferences.getSettings(getActivity())), parentId)),
				getResources().getStringArray(R.array.menuitems_projection), null, null, getString(R.string.menuitems_sort));
		// A cursor adapter needs an _id column in menuitems_projection. Flags 0 mean the list does
		// not follow later changes.
		setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, c,
				new String[]{"Name"}, new int[]{android.R.id.text1}, 0));
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// The item is the adapter's cursor, moved to that row.
		Cursor c = (Cursor) list.getItemAtPosition(position);
		((OnItemSelectedListener) getActivity()).onItemSelected((int) mParentId, position, id,
				c.getString(c.getColumnIndex("Name")), c.getString(c.getColumnIndex("Custom")));
	}
}
