package com.obvavia.tasteofedmonton.maps.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A map of the Maps table with the items it shows: its annotations, hot spots and overlays, read
 * through the provider. Bounds are degrees; a zoom limit of 0 is no limit.
 */
public class CTMapModel {
	public int _id;
	public String name;
	public double north;
	public double east;
	public double south;
	public double west;
	public float minZoom;
	public float maxZoom;
	public boolean baseTilesEnabled;
	public String remoteBaseTiles;
	/**
	 * Filled once by the generate methods; the lists are final so callers can keep references to
	 * them.
	 */
	public final List<CTMapAnnotationModel> activeAnnotations = new ArrayList<CTMapAnnotationModel>();
	public final List<CTMapHotSpotModel> activeHotSpots = new ArrayList<CTMapHotSpotModel>();
	public final List<CTMapOverlayModel> activeOverlays = new ArrayList<CTMapOverlayModel>();

	/**
	 * The map with only the annotations of one data item, for the item's detail page; null when
	 * there is no such map.
	 */
	public static CTMapModel generateDataDetailMapModel(Context context, int mapId, int dataId, DataType dataType,
			int dataTypeIndex, int instanceId) {
		// Only matching annotations are read; hot spots and overlays stay empty.
		CTMapModel model = loadMap(context, mapId);
		if (model != null) {
			// The clause begins with " AND" because it is appended after the MapID placeholder;
			// its two arguments follow the map id in that order.
			model.loadAnnotations(context, " AND MapAnnotations.ParentId = ? AND MapAnnotations.ParentType = ?",
					String.valueOf(dataId), String.valueOf(dataType.toInt()));
		}
		return model;
	}

	/**
	 * The whole map: every annotation, hot spot and overlay; null when there is no such map.
	 */
	public static CTMapModel generateMapModel(Context context, int mapId) {
		CTMapModel model = loadMap(context, mapId);
		if (model == null) {
			return null;
		}
		// An empty clause reads every annotation of the map.
		model.loadAnnotations(context, "");
		Cursor c = query(context, "SELECT Shape, Points, Radius, FillColor, BorderColor, ZIndex FROM MapHotSpots"
				+ " WHERE MapID = ?", String.valueOf(mapId));
		// A null cursor leaves the map without hot spots but still returns it.
		while (c != null && c.moveToNext()) {
			CTMapHotSpotModel hotSpot = new CTMapHotSpotModel();
			// Shape is the ordinal: 0 is Circle, 1 is Polygon; any other value throws.
			hotSpot.shapeType = CTMapHotSpotModel.ShapeType.values()[c.getInt(0)];
			hotSpot.setShapePoints(c.getString(1));
			hotSpot.radius = c.getDouble(2);
			hotSpot.fillColor = ColorUtils.parseColorSetting(c.getString(3));
			hotSpot.borderColor = ColorUtils.parseColorSetting(c.getString(4));
			hotSpot.ZIndex = c.getFloat(5);
			model.activeHotSpots.add(hotSpot);
		}
		close(c);
		c = query(context, "SELECT Image, North, East, South, West FROM MapOverlays WHERE MapID = ?", String.valueOf(mapId));
		while (c != null && c.moveToNext()) {
			CTMapOverlayModel overlay = new CTMapOverlayModel();
			overlay.image = c.getString(0);
			overlay.north = c.getDouble(1);
			overlay.east = c.getDouble(2);
			overlay.south = c.getDouble(3);
			overlay.west = c.getDouble(4);
			model.activeOverlays.add(overlay);
		}
		close(c);
		return model;
	}

	/**
	 * @return {west, north, east, south} around the annotations, or the map's own bounds when it
	 * has none
	 */
	public double[] getGlobalBounds() {
		// With no annotations the answer is the map's stored bounds.
		if (activeAnnotations.isEmpty()) {
			return new double[]{west, north, east, south};
		}
		// Each edge starts at the opposite extreme, so the first annotation sets all four; one
		// annotation at latitude 53.5, longitude -113.5 gives {-113.5, 53.5, -113.5, 53.5}, a box
		// of no size.
		double[] bounds = {180, -90, -180, 90};
		for (CTMapAnnotationModel annotation : activeAnnotations) {
			bounds[0] = Math.min(bounds[0], annotation.lng);
			bounds[1] = Math.max(bounds[1], annotation.lat);
			bounds[2] = Math.max(bounds[2], annotation.lng);
			bounds[3] = Math.min(bounds[3], annotation.lat);
		}
		return bounds;
	}

	private static CTMapModel loadMap(Context context, int mapId) {
		Cursor c = query(context, "SELECT _id, Name, North, East, South, West, MinZoom, MaxZoom, BaseTilesEnabled,"
				+ " RemoteBaseTiles FROM Maps WHERE _id = ?", String.valueOf(mapId));
		CTMapModel model = null;
		// Only the first row is read.
		if (c != null && c.moveToFirst()) {
			model = new CTMapModel();
			model._id = c.getInt(0);
			model.name = c.getString(1);
			model.north = c.getDouble(2);
			model.east = c.getDouble(3);
			model.south = c.getDouble(4);
			model.west = c.getDouble(5);
			model.minZoom = c.getFloat(6);
			model.maxZoom = c.getFloat(7);
			// The column is an integer; any non-zero value is true.
			model.baseTilesEnabled = c.getInt(8) != 0;
			model.remoteBaseTiles = c.getString(9);
		}
		close(c);
		return model;
	}

	private void loadAnnotations(Context context, String where, String... args) {
		// The map id goes first because MapLayers.MapID is the first placeholder; args ("12", "3")
		// with id 5 give {"5", "12", "3"}.
		String[] all = new String[args.length + 1];
		all[0] = String.valueOf(_id);
		System.arraycopy(args, 0, all, 1, args.length);
		// An annotation belongs to a map only through its layer.
		Cursor c = query(context, "SELECT MapAnnotations._id, MapAnnotations.Name, X, Y, ParentId, ParentType FROM MapAnnotations"
				+ " JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id WHERE MapLayers.MapID = ?" + where, all);
		while (c != null && c.moveToNext()) {
			CTMapAnnotationModel annotation = new CTMapAnnotationModel();
			annotation._id = c.getInt(0);
			annotation.name = c.getString(1);
			annotation.lng = c.getDouble(2);
			annotation.lat = c.getDouble(3);
			annotation.parentId = c.getInt(4);
			annotation.parentType = c.getInt(5);
			activeAnnotations.add(annotation);
		}
		close(c);
	}

	/**
	 * Every read goes through the app's content provider with the SQL as the selection; the cursor
	 * may be null and callers check.
	 */
	private static Cursor query(Context context, String sql, String... args) {
		return context.getContentResolver().query(Uri.parse(String.format(context.getString(R.string.sql_uri),
				context.getPackageName())), null, sql, args, null);
	}

	/**
	 * Accepts null so callers can close whatever query returned.
	 */
	private static void close(Cursor c) {
		if (c != null) {
			c.close();
		}
	}
}
