package com.obvavia.tasteofedmonton.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.ListHeaderType;

/**
 * Helpers for the provider's list queries and for the screens.
 * <p>
 * Relations between data types: an event and an item meet in Participants (a performer at a
 * show); any other child holds its parent's id in a column named after the parent, such as
 * Events.LocationID or VendorItems.VendorID.
 */
public final class SeedUtils {

	private SeedUtils() {
	}

	/**
	 * Most types read from the table named after the type plus "s" (Location gives "Locations",
	 * Event gives "Events"); only the three cases below differ.
	 */
	public static String getTableNameForDataType(DataType dataType) {
		switch (dataType) {
			case FeaturedContent:
				return "Featured";
			case ScavengerHunt:
				return "Games";
			// The timeline lists events, so it reads the same table as Event.
			case Timeline:
				return "Events";
			default:
				return dataType.name() + "s";
		}
	}

	/**
	 * Joins Instances for the list's instance filter: events through their location, anything
	 * else through its own InstanceID.
	 */
	public static String getJoinStringForInstanceTable(DataType dataType) {
		// The inner JOIN drops events that have no location. The LEFT JOIN keeps rows whose
		// location has no instance, with null Instances columns.
		if (dataType == DataType.Event) {
			return " JOIN Locations ON Events.LocationID = Locations._id LEFT JOIN Instances ON Locations.InstanceID = Instances._id";
		}
		// For example, Vendor gives " LEFT JOIN Instances ON Vendors.InstanceID = Instances._id".
		return String.format(" LEFT JOIN Instances ON %1$s.InstanceID = Instances._id", getTableNameForDataType(dataType));
	}

	/**
	 * Adds the list's Header column: the name of a category (a tag of the row) or of the time
	 * interval an event starts in; nothing for no header.
	 */
	public static String getJoinStringForHeaderData(ListHeaderType headerType, DataType dataType, String prefix, int instanceID) {
		// prefix is the table or alias whose _id the tags are matched on.
		switch (headerType) {
			case Categories:
				// Because of the LEFT JOIN, a row with several tags appears once per tag, and a
				// row with none appears once with a null header.
				return String.format(" LEFT JOIN (SELECT TagAssociations.ParentID AS HeaderParentID, Tags.Name AS %1$s"
						+ " FROM TagAssociations JOIN Tags ON TagAssociations.TagID = Tags._id WHERE TagAssociations.ParentType = %2$d)"
						+ " HeaderData ON HeaderData.HeaderParentID = %3$s._id", ListHeaderType.DB_COL, dataType.toInt(), prefix);
			case TimeInterval:
				// Times must already be joined by the caller's query. An interval includes its
				// start but not its end, so an event starting exactly at one interval's end falls
				// in the next.
				return String.format(" LEFT JOIN (SELECT Name AS %1$s, StartDate AS HeaderStart, EndDate AS HeaderEnd"
						+ " FROM TimeIntervals WHERE InstanceId = %2$d) HeaderData"
						+ " ON Times.StartDate >= HeaderData.HeaderStart AND Times.StartDate < HeaderData.HeaderEnd", ListHeaderType.DB_COL, instanceID);
			default:
				return "";
		}
	}

	/**
	 * Only event-item pairs need a join. Every other parent is matched by a column, as the where
	 * clause below does.
	 */
	public static String getJoinStringForListQueriesWithParent(DataType dataType, DataType parentType) {
		if (dataType == DataType.Event && parentType == DataType.Item) {
			return " JOIN Participants ON Events._id = Participants.EventID";
		}
		if (dataType == DataType.Item && parentType == DataType.Event) {
			return " JOIN Participants ON Items._id = Participants.ItemID";
		}
		return "";
	}

	public static String getWhereClauseForListQueriesWithParent(DataType dataType, DataType parentType, int parentId) {
		if (dataType == DataType.Event && parentType == DataType.Item) {
			return "Participants.ItemID = " + parentId;
		}
		if (dataType == DataType.Item && parentType == DataType.Event) {
			return "Participants.EventID = " + parentId;
		}
		// For example, Event under Location with id 7 gives "Events.LocationID = 7".
		return String.format("%1$s.%2$sID = %3$d", getTableNameForDataType(dataType), parentType.name(), parentId);
	}

	/**
	 * The drawable's bounds at its own size, which already follows the screen's density.
	 */
	public static Rect getScaledRectFromDrawable(Drawable drawable) {
		return new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	public static void launchUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Without this flag, a context that is not an activity, such as the application, cannot
		// start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Scales a skin image's size in pixels, drawn for a medium-density screen, to this screen.
	 */
	public static int getScaledSkinDimension(int pixels, Context context) {
		// A medium-density pixel equals one dp, so 100 px on a 2.0-density screen becomes 200.
		return getScaledPixels(pixels, context);
	}

	/**
	 * Lets go of the drawables of the view and of every view under it, so that a closed screen
	 * frees its images.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			// Dropping the callback stops the drawable from holding a reference to the view.
			view.getBackground().setCallback(null);
		}
		// AdapterView children belong to its adapter, and AdapterView does not support
		// removeAllViews. Children are unbound before removal, because afterwards there are none
		// left to walk.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Converts density-independent pixels to this screen's pixels.
	 */
	public static int getScaledPixels(int dp, Context context) {
		// Rounds to the nearest pixel: 12 dp at density 1.5 gives 18, and 5 dp at 1.5 (7.5) gives
		// 8.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The table that holds a data type's name and description, for its searches.
	 */
	public static String getInfoTableNameForDataType(DataType dataType, int dataTypeIndex) {
		// The info table is the type's own list table.
		return getTableNameForDataType(dataType);
	}

	/**
	 * Tells the user that the screen's content can't be loaded without a connection.
	 */
	public static void showNoConnectionDialog(Context context) {
		// The context must be able to show a window, such as an activity. A null listener makes OK
		// simply close the dialog.
		new AlertDialog.Builder(context).setMessage(R.string.no_connection).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * @return whether the device has a network connection
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which counts as not
		// connected.
		return network != null && network.isConnected();
	}
}
