package com.obvavia.tasteofedmonton.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.DetailSettingsFlags;
import com.obvavia.tasteofedmonton.enums.UserDataFlags;
import com.obvavia.tasteofedmonton.maps.CTDetailMapView;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One data item's detail page: its name, place and description from the provider, with its
 * favourite, favourite total and note. An item with map annotations gets a detail map in a
 * hidden holder, which the activity shows once the map has items.
 */
public class DataDetailFragment extends Fragment {
	private static final String TYPE = "type";
	private static final String INDEX = "index";
	private static final String ID = "id";
	private static final String TIME_ASSOCIATION = "timeAssociation";

	/** Told when the page's data has loaded, and of its detail map. */
	public interface OnDataDetailFragmentListener {
		void detailFragmentDataLoaded();

		void detailMapLoaded(int id, int mapId, CTDetailMapView map, View contentHolder);
	}

	/** The item's user data. */
	public static class DetailObject {
		public long id;
		public String name;
		public String description;
		public boolean isFavorited;
		/**
		 * Set to 0, not null, when totals are off.
		 */
		public Integer totalFavorites;
		public String notes;
	}

	private DetailObject mDetailObject;

	/**
	 * The time association is used only for events, in the path and as the favourite's parent.
	 */
	public static DataDetailFragment newInstance(DataType dataType, int dataTypeIndex, long id, long timeAssociationId) {
		DataDetailFragment fragment = new DataDetailFragment();
		Bundle args = new Bundle();
		args.putInt(TYPE, dataType.toInt());
		args.putInt(INDEX, dataTypeIndex);
		args.putLong(ID, id);
		args.putLong(TIME_ASSOCIATION, timeAssociationId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.data_detail_fragment, container, false);
		// Loaded on the main thread while the view is made. When null, the name and description
		// keep the layout's text.
		mDetailObject = load(getActivity());
		if (mDetailObject != null) {
			((TextView) page.findViewById(R.id.detail_name)).setText(mDetailObject.name);
			((TextView) page.findViewById(R.id.detail_description)).setText(mDetailObject.description);
		}
		return page;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Activity activity = getActivity();
		// Nothing is told unless the item loaded and the activity listens. Data loaded is always
		// told before the map.
		if (mDetailObject != null && activity instanceof OnDataDetailFragmentListener) {
			OnDataDetailFragmentListener listener = (OnDataDetailFragmentListener) activity;
			listener.detailFragmentDataLoaded();
			int mapId = findMapId(activity);
			// 0 means the item has no annotations. The holder is then left as the layout has it.
			if (mapId > 0) {
				ViewGroup holder = (ViewGroup) view.findViewById(R.id.detail_map_holder);
				// The item's id is narrowed to int for the map and the listener.
				CTDetailMapView map = new CTDetailMapView(activity, mapId, (int) mDetailObject.id, getDataType(),
						getArguments().getInt(INDEX));
				holder.addView(map);
				listener.detailMapLoaded((int) mDetailObject.id, mapId, map, holder);
			}
		}
	}

	public DetailObject getDetailObject() {
		return mDetailObject;
	}

	public long getTimeAssociationID() {
		return getArguments().getLong(TIME_ASSOCIATION);
	}

	/**
	 * Turns the item's favourite over and saves it.
	 *
	 * @return whether the item is a favourite now
	 */
	public boolean favoriteTouch(Boolean isEventFavorite) {
		// Needs a loaded item; mDetailObject is null when the load found no row.
		boolean favorite = !mDetailObject.isFavorited;
		DataType type = getDataType();
		// Events keep favourites per time association, so one event at two times has two separate
		// favourites.
		long parentId = type == DataType.Event ? getTimeAssociationID() : mDetailObject.id;
		Uri uri = Uri.parse("content://" + getActivity().getPackageName() + "/userdata/parent/" + parentId + "/type/"
				+ type.toInt());
		ContentValues values = new ContentValues();
		values.put("Favorite", favorite ? 1 : 0);
		// Update first. The row is inserted, with its parent and type, on the first touch that
		// finds none.
		if (getActivity().getContentResolver().update(uri, values, null, null) == 0) {
			values.put("ParentId", parentId);
			values.put("ParentType", type.toInt());
			getActivity().getContentResolver().insert(uri, values);
		}
		// Set only after the write. totalFavorites is left as loaded.
		mDetailObject.isFavorited = favorite;
		return favorite;
	}

	/**
	 * Shares the item's name and description, with the user's note when one is given.
	 */
	public void socialTouch(String customNote) {
		// For example, the text reads "name\ndescription\nnote", with the name as subject too.
		StringBuilder text = new StringBuilder(mDetailObject.name);
		if (mDetailObject.description != null) {
			text.append("\n").append(mDetailObject.description);
		}
		if (customNote != null) {
			text.append("\n").append(customNote);
		}
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, mDetailObject.name).putExtra(Intent.EXTRA_TEXT, text.toString());
		startActivity(share);
	}

	public void updateNotes(String notes) {
		// In memory only. The note is stored by NotesDialogControl.
		mDetailObject.notes = notes;
	}

	private DataType getDataType() {
		return DataType.fromInt(getArguments().getInt(TYPE));
	}

	private DetailObject load(Context context) {
		DataType type = getDataType();
		int index = getArguments().getInt(INDEX);
		long id = getArguments().getLong(ID);
		String table = SeedUtils.getTableNameForDataType(type);
		List<String> projection = new ArrayList<String>();
		// Name and Description are read by position 0 and 1, so they must stay first and in this
		// order.
		projection.add(table + ".Name");
		projection.add(table + ".Description");
		String path;
		switch (type) {
			case Event:
				// For example, "event/7/timeassociation/3".
				path = "event/" + id + "/timeassociation/" + getTimeAssociationID();
				projection.add("TimeAssociations._id AS TimeAssociationID");
				break;
			case List:
				// The item's index comes before the list's id, for example
				// "genericlistitem/2/list/7".
				path = "genericlistitem/" + index + "/list/" + id;
				break;
			default:
				// The type's name lowercased, then the id.
				path = type.name().toLowerCase() + "/" + id;
				break;
		}
		// The provider joins the user data of a type only while its flags are set.
		boolean favorites = SeedPreferences.hasFlag(type, 0, UserDataFlags.FavoritesEnabled);
		// Totals are asked for only when favourites are also on.
		boolean totals = favorites && SeedPreferences.hasFlag(type, 0, UserDataFlags.TotalFavoritesEnabled);
		boolean notes = SeedPreferences.hasFlag(type, 0, DetailSettingsFlags.UseNotes);
		if (favorites) {
			projection.add("UserData.Favorite");
		}
		if (totals) {
			projection.add("UserDataTotals.Favorites");
		}
		if (notes) {
			projection.add("Notes.Note");
		}
		Cursor c = context.getContentResolver().query(Uri.parse("content://" + context.getPackageName() + "/" + path),
				projection.toArray(new String[0]), null, null, null);
		if (c == null) {
			return null;
		}
		DetailObject detail = null;
		// Only the first row is used.
		if (c.moveToFirst()) {
			detail = new DetailObject();
			detail.id = id;
			detail.name = c.getString(0);
			detail.description = c.getString(1);
			// The column is named without its table. Only a stored 1 counts as favourite.
			detail.isFavorited = favorites && c.getInt(c.getColumnIndex("Favorite")) == 1;
			detail.totalFavorites = totals ? c.getInt(c.getColumnIndex("Favorites")) : 0;
			detail.notes = notes ? c.getString(c.getColumnIndex("Note")) : null;
		}
		c.close();
		return detail;
	}

	/**
	 * @return the map that has annotations of the item, or 0 for none
	 */
	private int findMapId(Context context) {
		// Called only with a loaded item. Annotations on several maps give the first row's map,
		// and there is no ORDER BY.
		Cursor c = context.getContentResolver().query(Uri.parse(String.format(context.getString(R.string.sql_uri),
				context.getPackageName())), null, "SELECT MapLayers.MapID FROM MapAnnotations JOIN MapLayers"
				+ " ON MapAnnotations.LayerID = MapLayers._id WHERE MapAnnotations.ParentId = ? AND MapAnnotations.ParentType = ?",
				new String[]{String.valueOf(mDetailObject.id), String.valueOf(getDataType().toInt())}, null);
		if (c == null) {
			return 0;
		}
		// No annotation gives 0.
		int mapId = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return mapId;
	}
}
