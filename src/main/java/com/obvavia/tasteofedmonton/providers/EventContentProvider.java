/*
 * Serves the app's SQLite data to the rest of the app through Android's ContentProvider interface.
 * It routes each request by matching the URI against path patterns read from string resources and
 * mapped to UriCode values. query, insert, delete, update and applyBatch first rebuild the
 * expected database file name from the selected skin and the app's database version, and reopen
 * DBHelper when it differs, so a skin change redirects later calls to another file. Queries
 * assemble multi-table joins and WHERE fragments from fixed URI path segments and per-data-type
 * flags in SeedPreferences before running them through SQLiteQueryBuilder. Writes map a smaller
 * set of URI codes onto single tables and notify the ContentResolver so cursors registered by
 * query can refresh.
 */
package com.obvavia.tasteofedmonton.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.data.DBHelper;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.DetailSettingsFlags;
import com.obvavia.tasteofedmonton.enums.ListHeaderType;
import com.obvavia.tasteofedmonton.enums.UriCode;
import com.obvavia.tasteofedmonton.enums.UserDataFlags;
import com.obvavia.tasteofedmonton.util.LogUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class EventContentProvider extends ContentProvider {
    private static final String TAG = LogUtils.makeLogTag(EventContentProvider.class);

    /**
     * Built once in onCreate and only read afterwards; maps a URI to the ordinal of its UriCode,
     * or to UriMatcher.NO_MATCH when no registered pattern fits.
     */
    private UriMatcher mURIMatcher;
    /**
     * Opens the database file for the current skin. query, insert, delete, update and applyBatch
     * each close and replace it when getDBName() no longer matches the name they compute, so no
     * caller should keep a reference to an old helper or its database.
     */
    private DBHelper mOpenHelper;

    /**
     * Builds the URI matcher for the content provider
     */
    private UriMatcher buildUriMatcher(Resources res) {
        // Passing NO_MATCH as the root code makes match() return UriMatcher.NO_MATCH for any URI
        // that fits none of the patterns added below.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The authority is a fixed literal and each path pattern comes from a string resource. The
        // match code is the UriCode ordinal, which query, getType, insert, delete and update turn
        // back into an enum with UriCode.fromInt, so both sides depend on the same enum order.
        // query reads values from fixed path-segment positions such as 1, 3, 5, 7 and 9, so any
        // resource pattern must keep its wildcards at those positions.
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.ads_path),
                UriCode.Ads.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.assets_path),
                UriCode.Assets.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.asset_path),
                UriCode.Asset.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.beacon_path),
                UriCode.Beacon.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.beacon_times_path),
                UriCode.BeaconTimes.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.beacon_groups_path),
                UriCode.BeaconGroups.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.beacon_logs_path),
                UriCode.BeaconLogs.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.beacon_logs_groups_path),
                UriCode.BeaconLogsGroups.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.cell_button_format_path),
                UriCode.CellButtonFormat.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.cell_line_format_path),
                UriCode.CellLineFormat.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.ctmap_drop_pins_path),
                UriCode.CTMapDropPin.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.data_type_list_path),
                UriCode.DataTypeList.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.data_type_list_for_parent_path),
                UriCode.DataTypeListForParent.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.data_type_embedded_list_path),
                UriCode.DataTypeListEmbedded.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.detail_content_controls_path),
                UriCode.DetailContentControls.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.event_info_path),
                UriCode.EventInfo.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.event_path),
                UriCode.Event.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.featured_path),
                UriCode.Featured.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.feedinator_path),
                UriCode.Feedinator.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.feeds_path),
                UriCode.Feeds.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.feed_type_path),
                UriCode.FeedType.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.game_types_path),
                UriCode.GameTypes.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.generic_list_item_path),
                UriCode.GenericListItem.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.instances_path),
                UriCode.Instances.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.instance_path),
                UriCode.Instance.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.item_path),
                UriCode.Item.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.links_path),
                UriCode.Links.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.locations_path),
                UriCode.Locations.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.menuitems_path),
                UriCode.MenuItems.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.menuitems_submenu_path),
                UriCode.MenuItemsSubMenu.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.menuitems_sliding_path),
                UriCode.MenuItemsSliding.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.note_path),
                UriCode.Note.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.push_topic_path),
                UriCode.PushMessageTopics.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.scavenger_hunts_path),
                UriCode.ScavengerHunts.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.scavenger_hunt_path),
                UriCode.ScavengerHunt.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.scavenger_list_path),
                UriCode.ScavengerList.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.scavenger_item_path),
                UriCode.ScavengerItem.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.settings_path),
                UriCode.Settings.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.sponsor_path),
                UriCode.Sponsor.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.sql_path),
                UriCode.Sql.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.stories_path),
                UriCode.Stories.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.story_path),
                UriCode.Story.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.subitem_path),
                UriCode.SubItem.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.ticker_path),
                UriCode.Ticker.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.tiled_map_path),
                UriCode.TiledMap.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.tiled_map_annotations_path),
                UriCode.TiledMapAnnotations.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.tiled_map_flags_path),
                UriCode.TiledMapFlags.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.tiled_map_layers_path),
                UriCode.TiledMapLayers.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.tiled_map_layer_path),
                UriCode.TiledMapLayer.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.tiled_map_search_path),
                UriCode.TiledMapSearch.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.time_intervals_path),
                UriCode.TimeIntervals.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.times_path),
                UriCode.Times.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.times_associations_path),
                UriCode.TimesAssociations.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.timespan_path),
                UriCode.Timespan.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.timespan_for_parent_path),
                UriCode.TimespanForParent.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.userdata_path),
                UriCode.UserData.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.userdata_totals_path),
                UriCode.UserDataTotals.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.vendor_path),
                UriCode.Vendor.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.vendor_item_path),
                UriCode.VendorItem.ordinal());
        matcher.addURI("com.obvavia.tasteofedmonton", res.getString(R.string.weather_path),
                UriCode.Weather.ordinal());
        return matcher;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreate() {
        // Must run before any other entry point, because every request starts with
        // mURIMatcher.match and would fail on a null matcher.
        mURIMatcher = buildUriMatcher(getContext().getResources());
        // The skin chosen here decides which database file the first helper opens. The rule
        // matches the one query and the write methods use later: the client event's own skin
        // passes the app database version, and any other skin uses the two-argument constructor.
        String skin = SeedPreferences.getSelectedSkin(getContext());
        if(skin.equals(EventApplication.getClientEventID()))
            mOpenHelper = new DBHelper(getContext(), skin, EventApplication.getDatabaseVersion(getContext()));
        else
            mOpenHelper = new DBHelper(getContext(), skin);

        // Returning true tells the framework that the provider loaded; the database itself is only
        // opened when a helper's getReadableDatabase or getWritableDatabase is first called.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Verbose logging of the URI, projection and raw selection, which helps when tracing which
        // UriCode branch a request reached.
        Log.v(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) +
                    ") Selection = " + selection);

        // The builder collects the table expression and a fixed WHERE fragment per URI code; the
        // caller's selection, selectionArgs and sortOrder are added only at the final qb.query
        // call.
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        final int match = mURIMatcher.match(uri);
        UriCode uriCode = UriCode.fromInt(match);
        // Stays null for most codes; only ScavengerHunts and GameTypes set a GROUP BY column.
        String groupBy = null;

        String skin = SeedPreferences.getSelectedSkin(getContext());
        // Per-skin settings, read later by the DataTypeList branch for the list header type and
        // for the HidePastEvents and HidePastEventsInterval values.
        SeedPreferences settings = SeedPreferences.getSettings(getContext(), skin);
        boolean childSkin = false;

        // Any skin other than the client event's own ID is treated as a child skin, which opens a
        // database without the version suffix.
        if(!skin.equals(EventApplication.getClientEventID()))
            childSkin = true;

        String currentDBName;
        // Example: skin "abc" with database version 7 gives "abc_7.sqlite". A child skin, or a
        // version equal to -100, gives "abc.sqlite". The same rule appears in onCreate, insert,
        // delete, update and applyBatch, so any change to it has to be made in all of them.
        if(!childSkin && EventApplication.getDatabaseVersion(getContext()) != -100)
            currentDBName = String.format("%1$s_%2$s.sqlite", skin, EventApplication.getDatabaseVersion(getContext()));
        else
            currentDBName = String.format("%1$s.sqlite", skin);

        // The names are compared case-insensitively. The old helper is closed before the new one
        // is created, so the previous skin's file is released before this request opens the
        // current one.
        if(!mOpenHelper.getDBName().equalsIgnoreCase(currentDBName)) {
            mOpenHelper.close();
            if(childSkin)
                mOpenHelper = new DBHelper(getContext(), skin);
            else
                mOpenHelper = new DBHelper(getContext(), skin, EventApplication.getDatabaseVersion(getContext()));
        }

        // Read access is enough here; the Sql branch below also uses this handle, so a statement
        // passed through it runs on the readable database.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = null;
        StringBuilder sb = new StringBuilder();
        // For Sql URIs the selection is the whole SQL statement and selectionArgs bind its
        // placeholders. Projection, sortOrder and the URI path are ignored. If rawQuery throws,
        // the message is logged and c stays null, so the caller receives a null cursor.
        if (uriCode == UriCode.Sql) {
            try {
                c = db.rawQuery(selection, selectionArgs);
            } catch (Exception ex) {
                LogUtils.LOGW(TAG, ex.getMessage());
            }
        } else {
            // Defaults used when a branch has no parent. DataTypeList variants, Links and
            // TimespanForParent overwrite them from the path before building parent joins or
            // filters.
            DataType parentType = DataType.None;
            int parentId = 0;
            switch (uriCode) {
                case Assets:
                    // Returns every asset row; only the caller's selection narrows it.
                    qb.setTables("Assets");
                    break;
                case Ads:
                    qb.setTables("Ads");
                    // Returns ads for the instance in path segment 1 plus the shared rows stored
                    // with InstanceID 0. Example: segment 1 = "5" yields "Ads.InstanceID = 5 OR
                    // Ads.InstanceID = 0". The builder wraps this fragment in parentheses before
                    // ANDing the caller's selection.
                    qb.appendWhere("Ads.InstanceID = " + uri.getPathSegments().get(1)
                            + " OR Ads.InstanceID = 0");
                    break;
                case Beacon:
                    // All three joins are LEFT joins, so a beacon with no group or no image still
                    // returns one row, with nulls in the group and image columns.
                    sb.append("Beacons");
                    sb.append(" LEFT JOIN BeaconGroups on ");
                    sb.append("Beacons.BeaconGroupId");
                    sb.append(" = BeaconGroups._id");
                    sb.append(" LEFT JOIN ImageAssociations on ");
                    sb.append("Beacons._id");
                    sb.append(" = ImageAssociations.parentid");
                    sb.append(" AND ImageAssociations.parenttype");
                    // The DataType enum is appended through its string form, so the SQL compares
                    // ParentType with whatever that form renders.
                    sb.append(" = " + DataType.Beacon);
                    sb.append(" LEFT JOIN Images on ImageAssociations.ImageId");
                    sb.append(" = Images._id");
                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    sb.append("Beacons");
                    // The beacon is looked up by its Identifier column using path segment 1 as raw
                    // SQL text, not by _id.
                    sb.append(".Identifier = " + uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case BeaconTimes:
                    // Unlike the Beacon branch these are inner joins, so a beacon with no
                    // associated times returns no rows at all.
                    sb.append("Beacons");
                    sb.append(" JOIN TimeAssociations on ");
                    sb.append("Beacons._id");
                    sb.append(" = TimeAssociations.ParentID");
                    sb.append(" AND TimeAssociations.ParentType");
                    sb.append(" = " + DataType.Beacon);
                    sb.append(" JOIN Times on TimeAssociations.TimeID = Times._id");
                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    sb.append("Beacons");
                    sb.append(".Identifier = " + uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case BeaconLogs:
                    // Uses path segments 1, 3 and 5 as beacon id, lower bound for CreatedAt and
                    // log type. Example: segments "4", "1500", "2" give "BeaconId = 4 and
                    // CreatedAt > 1500 and LogType = 2". The bound is exclusive.
                    sb.append("BeaconId = ");
                    sb.append(uri.getPathSegments().get(1));
                    sb.append(" and CreatedAt > ");
                    sb.append(uri.getPathSegments().get(3));
                    sb.append(" and LogType = ");
                    sb.append(uri.getPathSegments().get(5));
                    qb.setTables("BeaconLogs");
                    qb.appendWhere(sb);
                    break;
                case BeaconLogsGroups:
                    // The subquery aliases the beacon/log join as lb so the outer join can reach
                    // its BeaconGroupId, and groups are aliased as g. The filter then selects logs
                    // by group id (segment 1) instead of by a single beacon.
                    qb.setTables("(select * from BeaconLogs"
                            + " l Join Beacons b on l.BeaconId=b._id) lb Join BeaconGroups g on lb.BeaconGroupId = g._id");
                    // The same segment positions as BeaconLogs: 1 is the group id, 3 the exclusive
                    // CreatedAt lower bound and 5 the log type.
                    sb.append("g._id = ");
                    sb.append(uri.getPathSegments().get(1));
                    sb.append(" and lb.");
                    sb.append("CreatedAt");
                    sb.append(" > ");
                    sb.append(uri.getPathSegments().get(3));
                    sb.append(" and lb.");
                    sb.append("LogType");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(5));
                    qb.appendWhere(sb);
                    break;
                case CellButtonFormat:
                    qb.setTables("CellButtonFormat");
                    break;
                case CellLineFormat:
                    qb.setTables("CellLineFormat");
                    break;
                case Item: {
                    // Detail query for one item. The default image and the map and time joins are
                    // always added. UserData, UserDataTotals and Notes joins are added only when
                    // the item settings at data-type index 0 enable them, so the result columns
                    // vary with configuration.
                    DataType it = DataType.Item;
                    sb.append("Items");
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append("Items._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(it);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    // hasFlag is asked about data-type index 0 here, so item detail queries ignore
                    // any per-list index settings.
                    Boolean itemFavoritesEnabled = SeedPreferences.hasFlag(it, 0, UserDataFlags.FavoritesEnabled);
                    Boolean itemRatingsEnabled = SeedPreferences.hasFlag(it, 0, UserDataFlags.RatingsEnabled);
                    Boolean itemVotesEnabled = SeedPreferences.hasFlag(it, 0, UserDataFlags.VotesEnabled);

                    // Totals are checked only inside this block. If favourites, ratings and votes
                    // are all off, UserDataTotals is not joined even when a totals flag is set.
                    if(itemFavoritesEnabled || itemRatingsEnabled || itemVotesEnabled) {
                        sb.append(" LEFT JOIN UserData ON ");
                        sb.append("Items._id = UserData.ParentId AND UserData.ParentType = ");
                        sb.append(it);

                        Boolean totalsFavorites = SeedPreferences.hasFlag(it, 0, UserDataFlags.TotalFavoritesEnabled);
                        Boolean totalsAvgRatings = SeedPreferences.hasFlag(it, 0, UserDataFlags.AvgRatingEnabled);
                        Boolean totalsVotes = SeedPreferences.hasFlag(it, 0, UserDataFlags.TotalVotesEnabled);
                        if(totalsFavorites || totalsAvgRatings || totalsVotes) {
                            sb.append(" LEFT JOIN UserDataTotals ON ");
                            sb.append("Items._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
                            sb.append(it);
                        }
                    }

                    // Notes are joined on the item id with the item data type, so each item can
                    // carry a note row.
                    Boolean useItemNotes = SeedPreferences.hasFlag(it, 0,
                            DetailSettingsFlags.UseNotes);
                    if(useItemNotes) {
                        sb.append(" LEFT JOIN Notes ON ");
                        sb.append("Items._id = Notes.ParentID AND Notes.ParentType = ");
                        sb.append(it);
                    }

                    // The annotation, layer and map chain is LEFT-joined, so items not placed on
                    // any map still appear, with null map columns.
                    sb.append(" LEFT JOIN MapAnnotations ON Items._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
                    sb.append(DataType.Item);
                    sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

                    // An item linked to several times produces one row per time association, so
                    // callers may see duplicate item columns.
                    sb.append(" LEFT JOIN TimeAssociations on Items._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
                    sb.append(DataType.Item);
                    sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

                    qb.setTables(sb.toString());

                    // The builder is replaced before writing the WHERE text so the join string is
                    // not repeated in the filter; the item id comes from path segment 1.
                    sb = new StringBuilder();
                    sb.append("Items");
                    sb.append(".");
                    sb.append("_id");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                }
                case Event:
                // Both codes share this join. For EventWithItemInfo the rows come from Items
                // reached through Participants, and the image and time-association joins key on
                // Items._id; for Event they key on Events._id. Events, Locations and Instances are
                // used in both forms.
                case EventWithItemInfo: {
                    DataType et = DataType.Event;
                    String tableName;
                    DataType dataType;
                    if (uriCode == UriCode.EventWithItemInfo) {
                        tableName = "Items";
                        dataType = DataType.Item;
                        sb.append("Events JOIN Participants ON Events._id = Participants.EventID JOIN Items ON Participants.ItemID = Items._id");
                    } else {
                        tableName = "Events";
                        dataType = et;
                        sb.append("Events");
                    }
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append(tableName + "._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(dataType);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
                    // Locations, Instances, TimeAssociations and Times are inner joins. An event
                    // without a location, an instance or any scheduled time is therefore missing
                    // from the result.
                    sb.append(" JOIN Locations ON Events.LocationID = Locations._id JOIN Instances on Locations.InstanceID = Instances._id");
                    sb.append("  JOIN TimeAssociations on ");
                    sb.append(tableName + "._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
                    sb.append(et);
                    sb.append("  JOIN Times on TimeAssociations.TimeID = Times._id");

                    // Event feature flags are also read at data-type index 0, the same convention
                    // as the item, vendor and sponsor detail branches.
                    Boolean eventFavoritesEnabled = SeedPreferences.hasFlag(et, 0, UserDataFlags.FavoritesEnabled);
                    Boolean eventRatingsEnabled = SeedPreferences.hasFlag(et, 0, UserDataFlags.RatingsEnabled);
                    Boolean eventVotesEnabled = SeedPreferences.hasFlag(et, 0, UserDataFlags.VotesEnabled);

                    if(eventFavoritesEnabled || eventRatingsEnabled || eventVotesEnabled) {
                        sb.append(" LEFT JOIN UserData ON ");
                        // Event user data is keyed by TimeAssociations._id, not Events._id, so
                        // favourites and ratings attach to a single occurrence of an event rather
                        // than to the event as a whole.
                        sb.append("TimeAssociations._id = UserData.ParentId AND UserData.ParentType = ");
                        sb.append(et);

                        Boolean totalsFavorites = SeedPreferences.hasFlag(et, 0, UserDataFlags.TotalFavoritesEnabled);
                        Boolean totalsAvgRatings = SeedPreferences.hasFlag(et, 0, UserDataFlags.AvgRatingEnabled);
                        Boolean totalsVotes = SeedPreferences.hasFlag(et, 0, UserDataFlags.TotalVotesEnabled);
                        if(totalsFavorites || totalsAvgRatings || totalsVotes) {
                            sb.append(" LEFT JOIN UserDataTotals ON ");
                            sb.append("TimeAssociations._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
                            sb.append(et);
                        }
                    }

                    // Notes, unlike user data, stay keyed on Events._id, so all occurrences of one
                    // event share its notes.
                    Boolean useEventNotes = SeedPreferences.hasFlag(et, 0, DetailSettingsFlags.UseNotes);
                    if(useEventNotes) {
                        sb.append(" LEFT JOIN Notes ON ");
                        sb.append("Events._id = Notes.ParentID AND Notes.ParentType = ");
                        sb.append(et);
                    }

                    // Map placement comes from the event's location, using the Location data type
                    // as an integer, so events at the same location share the same annotation and
                    // map columns.
                    sb.append(" LEFT JOIN MapAnnotations ON Locations._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
                    sb.append(DataType.Location.toInt());
                    sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    sb.append("Events");
                    // Path segment 1 selects the event and segment 3 the time association, so one
                    // URI identifies a single occurrence. Example: "7" and "31" give "Events._id=7
                    // AND TimeAssociationID=31".
                    sb.append("._id=" + uri.getPathSegments().get(1)
                            + " AND TimeAssociationID=" + uri.getPathSegments().get(3));
                    qb.appendWhere(sb.toString());
                    break;
                }
                case SubItem: {
                    // SubItem detail follows the same join recipe as Item: default image, optional
                    // user data, totals and notes by flags at index 0, then map and time joins,
                    // all keyed on SubItems._id with the SubItem type.
                    DataType s = DataType.SubItem;

                    sb.append("SubItems");
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append("SubItems._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(s);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    Boolean subItemFavoritesEnabled = SeedPreferences.hasFlag(s, 0, UserDataFlags.FavoritesEnabled);
                    Boolean subItemRatingsEnabled = SeedPreferences.hasFlag(s, 0, UserDataFlags.RatingsEnabled);
                    Boolean subItemVotesEnabled = SeedPreferences.hasFlag(s, 0, UserDataFlags.VotesEnabled);

                    // As in the other detail branches, UserDataTotals is joined only when at least
                    // one of favourites, ratings or votes is enabled for subitems.
                    if(subItemFavoritesEnabled || subItemRatingsEnabled || subItemVotesEnabled) {
                        sb.append(" LEFT JOIN UserData ON ");
                        sb.append("SubItems._id = UserData.ParentId AND UserData.ParentType = ");
                        sb.append(s);

                        Boolean totalsFavorites = SeedPreferences.hasFlag(s, 0, UserDataFlags.TotalFavoritesEnabled);
                        Boolean totalsAvgRatings = SeedPreferences.hasFlag(s, 0, UserDataFlags.AvgRatingEnabled);
                        Boolean totalsVotes = SeedPreferences.hasFlag(s, 0, UserDataFlags.TotalVotesEnabled);
                        if(totalsFavorites || totalsAvgRatings || totalsVotes) {
                            sb.append(" LEFT JOIN UserDataTotals ON ");
                            sb.append("SubItems._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
                            sb.append(s);
                        }
                    }

                    Boolean useSubItemNotes = SeedPreferences.hasFlag(s, 0,
                            DetailSettingsFlags.UseNotes);
                    if(useSubItemNotes) {
                        sb.append(" LEFT JOIN Notes ON ");
                        sb.append("SubItems._id = Notes.ParentID AND Notes.ParentType = ");
                        sb.append(s);
                    }

                    // Map and time joins are LEFT joins, so a subitem with neither still returns
                    // one row.
                    sb.append(" LEFT JOIN MapAnnotations ON SubItems._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
                    sb.append(DataType.SubItem);
                    sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

                    sb.append(" LEFT JOIN TimeAssociations on SubItems._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
                    sb.append(DataType.SubItem);
                    sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

                    qb.setTables(sb.toString());

                    sb = new StringBuilder();
                    sb.append("SubItems");
                    sb.append(".");
                    sb.append("_id");
                    sb.append(" = ");
                    // The subitem id is taken from path segment 1.
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                }
                case Vendor: {
                    // Vendor detail query with the same shape as Item and SubItem; every
                    // association is keyed on Vendors._id with the Vendor data type.
                    DataType vd = DataType.Vendor;
                    sb.append("Vendors");
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append("Vendors._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(vd);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    Boolean vendorFavoritesEnabled = SeedPreferences.hasFlag(vd, 0, UserDataFlags.FavoritesEnabled);
                    Boolean vendorRatingsEnabled = SeedPreferences.hasFlag(vd, 0, UserDataFlags.RatingsEnabled);
                    Boolean vendorVotesEnabled = SeedPreferences.hasFlag(vd, 0, UserDataFlags.VotesEnabled);

                    // The UserData join is added only when one of the vendor's favourites, ratings
                    // or votes flags is set at index 0; the totals join is nested under it.
                    if(vendorFavoritesEnabled || vendorRatingsEnabled || vendorVotesEnabled) {
                        sb.append(" LEFT JOIN UserData ON ");
                        sb.append("Vendors._id = UserData.ParentId AND UserData.ParentType = ");
                        sb.append(vd);

                        Boolean totalsFavorites = SeedPreferences.hasFlag(vd, 0, UserDataFlags.TotalFavoritesEnabled);
                        Boolean totalsAvgRatings = SeedPreferences.hasFlag(vd, 0, UserDataFlags.AvgRatingEnabled);
                        Boolean totalsVotes = SeedPreferences.hasFlag(vd, 0, UserDataFlags.TotalVotesEnabled);
                        if(totalsFavorites || totalsAvgRatings || totalsVotes) {
                            sb.append(" LEFT JOIN UserDataTotals ON ");
                            sb.append("Vendors._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
                            sb.append(vd);
                        }
                    }

                    // Notes for vendors are joined only when the UseNotes detail flag is set for
                    // index 0.
                    Boolean useVendorNotes = SeedPreferences.hasFlag(vd, 0,
                            DetailSettingsFlags.UseNotes);
                    if(useVendorNotes) {
                        sb.append(" LEFT JOIN Notes ON ");
                        sb.append("Vendors._id = Notes.ParentID AND Notes.ParentType = ");
                        sb.append(vd);
                    }

                    sb.append(" LEFT JOIN MapAnnotations ON Vendors._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
                    sb.append(DataType.Vendor);
                    sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

                    // Several time associations for one vendor produce several rows.
                    sb.append(" LEFT JOIN TimeAssociations on Vendors._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
                    sb.append(DataType.Vendor);
                    sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

                    qb.setTables(sb.toString());

                    sb = new StringBuilder();
                    sb.append("Vendors");
                    sb.append(".");
                    sb.append("_id");
                    sb.append(" = ");
                    // The vendor id is path segment 1.
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                }
                case VendorItem: {
                    // VendorItem detail uses the same recipe keyed on VendorItems._id with the
                    // VendorItem data type.
                    DataType vt = DataType.VendorItem;
                    sb.append("VendorItems");
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append("VendorItems._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(vt);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    Boolean vendorItemFavoritesEnabled = SeedPreferences.hasFlag(vt, 0, UserDataFlags.FavoritesEnabled);
                    Boolean vendorItemRatingsEnabled = SeedPreferences.hasFlag(vt, 0, UserDataFlags.RatingsEnabled);
                    Boolean vendorItemVotesEnabled = SeedPreferences.hasFlag(vt, 0, UserDataFlags.VotesEnabled);

                    // UserDataTotals is only considered after one of the three user-data features
                    // is enabled for vendor items.
                    if(vendorItemFavoritesEnabled || vendorItemRatingsEnabled || vendorItemVotesEnabled) {
                        sb.append(" LEFT JOIN UserData ON ");
                        sb.append("VendorItems._id = UserData.ParentId AND UserData.ParentType = ");
                        sb.append(vt);

                        Boolean totalsFavorites = SeedPreferences.hasFlag(vt, 0, UserDataFlags.TotalFavoritesEnabled);
                        Boolean totalsAvgRatings = SeedPreferences.hasFlag(vt, 0, UserDataFlags.AvgRatingEnabled);
                        Boolean totalsVotes = SeedPreferences.hasFlag(vt, 0, UserDataFlags.TotalVotesEnabled);
                        if(totalsFavorites || totalsAvgRatings || totalsVotes) {
                            sb.append(" LEFT JOIN UserDataTotals ON ");
                            sb.append("VendorItems._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
                            sb.append(vt);
                        }
                    }

                    // The Notes join depends on the UseNotes detail flag at index 0.
                    Boolean useVendorItemNotes = SeedPreferences.hasFlag(vt, 0,
                            DetailSettingsFlags.UseNotes);
                    if(useVendorItemNotes) {
                        sb.append(" LEFT JOIN Notes ON ");
                        sb.append("VendorItems._id = Notes.ParentID AND Notes.ParentType = ");
                        sb.append(vt);
                    }

                    sb.append(" LEFT JOIN MapAnnotations ON VendorItems._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
                    sb.append(DataType.VendorItem);
                    sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

                    sb.append(" LEFT JOIN TimeAssociations on VendorItems._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
                    sb.append(DataType.VendorItem);
                    sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

                    qb.setTables(sb.toString());

                    sb = new StringBuilder();
                    sb.append("VendorItems");
                    sb.append(".");
                    sb.append("_id");
                    sb.append(" = ");
                    // The vendor item id is path segment 1.
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                }
                case Sponsor: {
                    // Sponsor detail uses the same recipe keyed on Sponsors._id with the Sponsor
                    // data type.
                    DataType sr = DataType.Sponsor;
                    sb.append("Sponsors");
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append("Sponsors._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(sr);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    Boolean sponsorFavoritesEnabled = SeedPreferences.hasFlag(sr, 0, UserDataFlags.FavoritesEnabled);
                    Boolean sponsorRatingsEnabled = SeedPreferences.hasFlag(sr, 0, UserDataFlags.RatingsEnabled);
                    Boolean sponsorVotesEnabled = SeedPreferences.hasFlag(sr, 0, UserDataFlags.VotesEnabled);

                    // Sponsor user data and totals joins follow the same flag nesting as the other
                    // detail branches.
                    if(sponsorFavoritesEnabled || sponsorRatingsEnabled || sponsorVotesEnabled) {
                        sb.append(" LEFT JOIN UserData ON ");
                        sb.append("Sponsors._id = UserData.ParentId AND UserData.ParentType = ");
                        sb.append(sr);

                        Boolean totalsFavorites = SeedPreferences.hasFlag(sr, 0, UserDataFlags.TotalFavoritesEnabled);
                        Boolean totalsAvgRatings = SeedPreferences.hasFlag(sr, 0, UserDataFlags.AvgRatingEnabled);
                        Boolean totalsVotes = SeedPreferences.hasFlag(sr, 0, UserDataFlags.TotalVotesEnabled);
                        if(totalsFavorites || totalsAvgRatings || totalsVotes) {
                            sb.append(" LEFT JOIN UserDataTotals ON ");
                            sb.append("Sponsors._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
                            sb.append(sr);
                        }
                    }

                    // Sponsor notes depend on the UseNotes detail flag at index 0.
                    Boolean useSponsorNotes = SeedPreferences.hasFlag(sr, 0,
                            DetailSettingsFlags.UseNotes);
                    if(useSponsorNotes) {
                        sb.append(" LEFT JOIN Notes ON ");
                        sb.append("Sponsors._id = Notes.ParentID AND Notes.ParentType = ");
                        sb.append(sr);
                    }

                    sb.append(" LEFT JOIN MapAnnotations ON Sponsors._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
                    sb.append(DataType.Sponsor);
                    sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

                    sb.append(" LEFT JOIN TimeAssociations on Sponsors._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
                    sb.append(DataType.Sponsor);
                    sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

                    qb.setTables(sb.toString());

                    sb = new StringBuilder();
                    sb.append("Sponsors");
                    sb.append(".");
                    sb.append("_id");
                    sb.append(" = ");
                    // The sponsor id is path segment 1.
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                }
                case Story:
                    // One cached story joined to its feed and feed type. Both joins are inner, so
                    // a story whose feed or feed type is missing is not returned. The story id
                    // comes from segment 1.
                    qb.setTables("StoryCache JOIN Feeds ON StoryCache.FeedID = Feeds._id"
                            + " JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");
                    sb.append("StoryCache");
                    sb.append("._id=" + uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case DetailContentControls:
                    // Controls are selected by data type (segment 1) and data-type index (segment
                    // 3). Example: "3" and "0" give "DataType = 3 AND DataTypeIndex = 0".
                    qb.setTables("DetailContentControls");
                    sb = new StringBuilder();
                    sb.append("DataType");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    sb.append(" AND ");
                    sb.append("DataTypeIndex");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(3));
                    qb.appendWhere(sb.toString());
                    break;
                case EventInfo: {
                    qb.setTables("EventInfo");
                    // The instance filter accepts shared rows with InstanceID 0 as well as the
                    // requested instance from segment 1; it is parenthesised so the following AND
                    // applies to both.
                    sb.append("(EventInfo.InstanceID=0 OR EventInfo.InstanceID="
                            + uri.getPathSegments().get(1) + ") AND ");
                    sb.append("EventInfo.ParentEventInfoID");
                    String parentEventInfoId = uri.getPathSegments().get(3);
                    // A parent id below 1 selects top-level entries with "ParentEventInfoID<1",
                    // which also catches 0 and negative values; otherwise the exact parent is
                    // matched. Example: "0" gives "<1" and "12" gives "=12". A non-numeric segment
                    // 3 throws NumberFormatException out of query.
                    sb.append(Integer.valueOf(parentEventInfoId) < 1 ? "<1" : ("=" + parentEventInfoId));
                    qb.appendWhere(sb.toString());
                    break;
                }
                case DataTypeList:
                case DataTypeListForParent:
                case DataTypeListEmbedded: {
                    // List URIs carry the instance id in segment 1, the DataType code in segment 3
                    // and the data-type index in segment 5; the parent variants add parent type
                    // and parent id in segments 7 and 9. Each is parsed with Integer.valueOf and
                    // throws on non-numeric text.
                    int instanceID = Integer.valueOf(uri.getPathSegments().get(1));
                    DataType dtype = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(3)));
                    int dataTypeIndex = Integer.valueOf(uri.getPathSegments().get(5));

                    // The base table depends on the data type, and its name is reused below as the
                    // qualifier in every join and filter for that table.
                    String prefix = SeedUtils.getTableNameForDataType(dtype);
                    sb = new StringBuilder(prefix);

                    DataType dataType = dtype;

                    if (uriCode == UriCode.DataTypeListForParent || uriCode == UriCode.DataTypeListEmbedded)
                    {
                        parentType = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(7)));
                        parentId = Integer.valueOf(uri.getPathSegments().get(9));
                    }

                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append(prefix + "._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(dataType);
                    sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    // Events use an inner join to TimeAssociations, so events without a time are
                    // left out; other data types use a LEFT join and keep rows without times.
                    if (dtype != DataType.Event) {
                        sb.append(" LEFT ");
                    }
                    sb.append(" JOIN TimeAssociations on ");
                    sb.append(prefix + "._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
                    sb.append(dtype);
                    sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

                    // The instance-table join is added for plain lists and for every Event list.
                    // Parent-filtered lists of other types skip it, which is why their WHERE
                    // clause below has no instance filter.
                    if ((uriCode == UriCode.DataTypeList) || dtype == DataType.Event) {
                        sb.append(SeedUtils.getJoinStringForInstanceTable(dtype));
                    }

                    // These flags are read at the list's own data-type index, so two lists of the
                    // same type can differ in whether user data columns appear.
                    Boolean listFavoritesEnabled = SeedPreferences.hasFlag(dtype, dataTypeIndex, UserDataFlags.FavoritesEnabled);
                    Boolean listRatingsEnabled = SeedPreferences.hasFlag(dtype, dataTypeIndex, UserDataFlags.RatingsEnabled);
                    Boolean listVotesEnabled = SeedPreferences.hasFlag(dtype, dataTypeIndex, UserDataFlags.VotesEnabled);

                    if(listFavoritesEnabled || listRatingsEnabled || listVotesEnabled) {
                        sb.append(" LEFT JOIN UserData ON ");
                        // Event user data is keyed on TimeAssociations._id (one entry per
                        // occurrence), matching the Event detail branch; other types key on their
                        // own table id.
                        sb.append(dtype.equals(DataType.Event) ? "TimeAssociations" : prefix);
                        sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
                        sb.append(dtype);

                        Boolean totalsFavorites = SeedPreferences.hasFlag(dtype, dataTypeIndex, UserDataFlags.TotalFavoritesEnabled);
                        Boolean totalsAvgRatings = SeedPreferences.hasFlag(dtype, dataTypeIndex, UserDataFlags.AvgRatingEnabled);
                        Boolean totalsVotes = SeedPreferences.hasFlag(dtype, dataTypeIndex, UserDataFlags.TotalVotesEnabled);
                        if(totalsFavorites || totalsAvgRatings || totalsVotes) {
                            sb.append(" LEFT JOIN UserDataTotals ON ");
                            sb.append(dtype.equals(DataType.Event) ? "TimeAssociations" : prefix);
                            sb.append("._id = UserDataTotals.ParentID AND UserDataTotals.ParentType = ");
                            sb.append(dtype);
                        }
                    }

                    // Embedded lists get no header join; both other list variants add whatever
                    // join getJoinStringForHeaderData returns for the header type configured in
                    // settings.
                    if (uriCode != UriCode.DataTypeListEmbedded) {
                        ListHeaderType headerType = ListHeaderType.getHeaderTypeFromSettings(settings, dtype, dataTypeIndex);
                        sb.append(SeedUtils.getJoinStringForHeaderData(headerType, dtype, prefix, instanceID));
                    }

                    // Parent joins for DataTypeListForParent and DataTypeListEmbedded,
                    // except for item/subitem and vendor/vendoritem pairs
                    if ((uriCode == UriCode.DataTypeListForParent || uriCode == UriCode.DataTypeListEmbedded) &&
                            !(dtype == DataType.Item && parentType == DataType.SubItem) &&
                            !(dtype == DataType.Vendor && parentType == DataType.VendorItem)) {
                        // The excluded pairs get no extra parent join here; only
                        // getWhereClauseForListQueriesWithParent below relates them to the parent.
                        sb.append(SeedUtils.getJoinStringForListQueriesWithParent(dtype, parentType));
                    }

                    qb.setTables(sb.toString());
                    // The builder is reset so the WHERE text starts empty. The parent where-clause
                    // helper may return an empty string, which is why later steps check the length
                    // before adding " AND ".
                    sb = new StringBuilder();
                    // Only do instance filtering for DataTypeList
                    if (uriCode == UriCode.DataTypeListForParent || uriCode == UriCode.DataTypeListEmbedded) {
                        sb.append(SeedUtils.getWhereClauseForListQueriesWithParent(dtype, parentType, parentId));
                    }
                    else
                    {
                        // Rows with no instance (null from the LEFT-joined instance table) pass,
                        // as do rows whose instance is active and equals segment 1. Example:
                        // instance 4 gives "(Instances._id IS NULL OR (Instances.Active=1 AND
                        // Instances._id = 4))".
                        sb.append("(Instances._id IS NULL OR (");
                        sb.append("Instances.Active=1 AND Instances._id = ");
                        sb.append(instanceID);
                        sb.append("))");
                    }

                    // Index 0 means no index filter. A positive index restricts rows to that
                    // index, using ListNumber for List tables and DataTypeIndex otherwise.
                    // Example: a List with index 2 adds "(<table>.ListNumber = 2)".
                    if (dataTypeIndex > 0) {
                        if (sb.length() != 0) {
                            sb.append(" AND ");
                        }

                        sb.append(String.format("(%1$s.%2$s = ", prefix, dtype == DataType.List ? "ListNumber" : "DataTypeIndex"));
                        sb.append(dataTypeIndex);
                        sb.append(")");
                    }

                    // If get Events and HidePastEvents == 1, filter events that have start date earlier than current time minus HidePastEventsInterval
                    if(dtype == DataType.Event && settings.getInt("HidePastEvents", -1) == 1) {
                        Date d = new Date();

                        if(sb.length() > 0){
                            sb.append(" AND ");
                        }
                        sb.append("Times.StartDate > ");
                        // The cutoff is the current epoch time in seconds minus the interval,
                        // which defaults to 86400 seconds. Example: now = 1,000,000 s gives
                        // "Times.StartDate > 913600". Events that started within the last interval
                        // are therefore still shown.
                        sb.append(Integer.toString((int)(d.getTime() / 1000L - settings.getInt("HidePastEventsInterval", 86400))));
                    }

                    // The builder adds this fragment ahead of the caller's selection, so callers
                    // can narrow a list further but cannot widen these filters.
                    qb.appendWhere(sb.toString());
                    break;
                }
                case Instances:
                    qb.setTables("Instances");
                    // Only active instances are returned; segment values are not used.
                    qb.appendWhere("Active=1");
                    break;
                case Instance:
                    qb.setTables("Instances");
                    // A single instance by id from segment 1, still restricted to active rows, so
                    // an inactive instance yields an empty cursor.
                    sb.append("Active=1 AND _id=" + uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case MenuItems:
                case MenuItemsSubMenu:
                case MenuItemsSliding:
                    qb.setTables("MenuItems");
                    // All menu variants show only active items belonging to the instance in
                    // segment 1 or shared with InstanceID 0.
                    sb.append("Active = 1 AND (InstanceID = 0 OR InstanceID = " +
                            uri.getPathSegments().get(1) + ")");
                    if (uriCode == UriCode.MenuItemsSubMenu) {
                        // The sub-menu variant takes the parent menu item id from segment 3.
                        sb.append(" AND ParentMenuItemID = " + uri.getPathSegments().get(3));
                    } else if (uriCode == UriCode.MenuItems || uriCode == UriCode.MenuItemsSliding) {
                        // Top-level items are those whose ParentMenuItemID is 0 or an empty
                        // string; both forms are accepted because the column may hold either.
                        sb.append(" AND (ParentMenuItemID = 0 OR ParentMenuItemID = '')");
                    } else if (uriCode == UriCode.MenuItemsSliding) {
                        sb.append(" AND NOT (Type == 12 AND (ParentMenuItemID <> 0 AND ParentMenuItemID <> ''))");
                    }
                    qb.appendWhere(sb.toString());
                    break;
                case Feeds:
                    // Feeds are filtered by their feed type's Type value from segment 3, not
                    // segment 1. The inner join drops feeds without a matching type row.
                    qb.setTables("Feeds JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");
                    sb = new StringBuilder();
                    sb.append("FeedTypes");
                    sb.append(".");
                    sb.append("Type");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(3));
                    qb.appendWhere(sb.toString());
                    break;
                case FeedType:
                    // Feed types are looked up by their Type column from segment 1.
                    qb.setTables("FeedTypes");
                    sb = new StringBuilder();
                    sb.append("Type");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case Feedinator:
                    // Returns FeedinatorFeeds rows with no fixed filter derived from the URI.
                    qb.setTables("FeedinatorFeeds");
                    sb = new StringBuilder();
                    qb.appendWhere(sb.toString());
                    break;
                case Featured: {
                    // Featured content joins its default image using the FeaturedContent type as
                    // an integer; the LEFT joins keep entries without an image.
                    sb.append("Featured LEFT JOIN ImageAssociations ON Featured._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(DataType.FeaturedContent.toInt());
                    sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");
                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    // Entries for the instance in segment 1 plus shared entries with InstanceID 0;
                    // the parentheses keep the OR together when the caller's selection is ANDed
                    // on.
                    sb.append("(Featured.InstanceID = ");
                    sb.append(uri.getPathSegments().get(1));
                    sb.append(" OR Featured.InstanceID = 0)");
                    qb.appendWhere(sb.toString());
                    break;
                }
                case Note:
                    qb.setTables("Notes");
                    sb = new StringBuilder();
                    sb.append("ParentType");
                    sb.append(" = ");
                    // The parent type in segment 1 goes through Integer.parseInt, so a non-numeric
                    // value throws before any SQL runs; the parent id in segment 3 is appended as
                    // raw text.
                    sb.append(Integer.parseInt(uri.getPathSegments().get(1)));
                    sb.append(" AND ");
                    sb.append("ParentID");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(3));
                    qb.appendWhere(sb.toString());
                    break;
                case PushMessageTopics:
                    // The whole topic table is returned; callers filter with their own selection.
                    qb.setTables("PushMessageTopics");
                    break;
                case Stories:
                    // Same joins as the single Story branch but without an id filter, so this
                    // returns every cached story with its feed and feed type columns.
                    qb.setTables("StoryCache JOIN Feeds ON StoryCache.FeedID = Feeds._id"
                            + " JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");
                    break;
                case Ticker:
                    qb.setTables("StoryCache");
                    sb.append("StoryCache");
                    sb.append(".");
                    sb.append("FeedID");
                    sb.append(" = ");
                    // The FeedID is a fixed literal, not a path segment, so the ticker URI carries
                    // no parameter this branch uses.
                    sb.append(25261);
                    qb.appendWhere(sb.toString());
                    break;
                case TiledMap:
                    qb.setTables("Maps");
                    sb.append("FileName");
                    sb.append(" = ");
                    // The file name is a text value, so it is quoted and escaped with
                    // appendEscapedSQLString instead of being appended raw like the numeric
                    // segments elsewhere.
                    DatabaseUtils.appendEscapedSQLString(sb, uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case TiledMapAnnotations:
                    // Annotations of one map layer, whose id is path segment 1.
                    qb.setTables("MapAnnotations");
                    sb.append("LayerID");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case TiledMapFlags:
                    // Pins are selected by the map id in segment 1.
                    qb.setTables("MapPins");
                    sb.append("MapID");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case TiledMapLayers:
                    // Layers belonging to the map id in segment 1.
                    qb.setTables("MapLayers");
                    sb.append("MapID");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case GenericListItem: {
                    // Detail query for one generic list row. Segment 1 is the data-type index and
                    // segment 3 the list row id. The index here selects which list settings
                    // control the optional joins.
                    DataType listDataType = DataType.List;
                    int dataTypeIndex = Integer.valueOf(uri.getPathSegments().get(1));

                    sb.append("Lists");
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append("Lists._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(listDataType);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    // Unlike the other detail branches, the flags are read at the URI's data-type
                    // index rather than index 0.
                    Boolean genericListFavoritesEnabled = SeedPreferences.hasFlag(listDataType, dataTypeIndex, UserDataFlags.FavoritesEnabled);
                    Boolean genericListRatingsEnabled = SeedPreferences.hasFlag(listDataType, dataTypeIndex, UserDataFlags.RatingsEnabled);
                    Boolean genericListVotesEnabled = SeedPreferences.hasFlag(listDataType, dataTypeIndex, UserDataFlags.VotesEnabled);

                    if(genericListFavoritesEnabled || genericListRatingsEnabled || genericListVotesEnabled) {
                        sb.append(" LEFT JOIN UserData ON ");
                        sb.append("Lists._id = UserData.ParentId AND UserData.ParentType = ");
                        sb.append(listDataType);

                        Boolean totalsFavorites = SeedPreferences.hasFlag(listDataType, dataTypeIndex, UserDataFlags.TotalFavoritesEnabled);
                        Boolean totalsAvgRatings = SeedPreferences.hasFlag(listDataType, dataTypeIndex, UserDataFlags.AvgRatingEnabled);
                        Boolean totalsVotes = SeedPreferences.hasFlag(listDataType, dataTypeIndex, UserDataFlags.TotalVotesEnabled);
                        if(totalsFavorites || totalsAvgRatings || totalsVotes) {
                            sb.append(" LEFT JOIN UserDataTotals ON ");
                            sb.append("Lists._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
                            sb.append(listDataType);
                        }
                    }

                    Boolean useNotes = SeedPreferences.hasFlag(listDataType, dataTypeIndex,
                            DetailSettingsFlags.UseNotes);
                    // Notes are joined only when UseNotes is set for this list index.
                    if(useNotes) {
                        sb.append(" LEFT JOIN Notes ON ");
                        sb.append("Lists._id = Notes.ParentID AND Notes.ParentType = ");
                        sb.append(listDataType);
                    }

                    sb.append(" LEFT JOIN MapAnnotations ON Lists._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
                    sb.append(listDataType);
                    sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

                    sb.append(" LEFT JOIN TimeAssociations on Lists._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
                    sb.append(listDataType);
                    sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    sb.append("Lists");
                    sb.append(".");
                    sb.append("_id");
                    sb.append(" = ");
                    // The row id comes from segment 3, not segment 1, because segment 1 holds the
                    // data-type index.
                    sb.append(uri.getPathSegments().get(3));
                    qb.appendWhere(sb.toString());
                    break;
                }
                case ScavengerHunts:
                    // Only games whose GameType equals the ScavengerHunt type code, for the
                    // instance in segment 1 or shared instance 0. The LEFT join to items
                    // multiplies rows, so the GROUP BY below collapses them back to one row per
                    // game.
                    qb.setTables("Games LEFT JOIN ScavengerItems ON ScavengerItems.GameID = Games._id");
                    sb.append("Games.GameType = "
                            + DataType.ScavengerHunt.toInt()
                            + " AND (Games.InstanceID = 0 OR Games.InstanceID = "
                            + uri.getPathSegments().get(1)
                            + ")");
                    qb.appendWhere(sb.toString());
                    groupBy = "Games._id";
                    break;
                case ScavengerHunt:
                    // One game by id (segment 1) with its items and map. There is no GROUP BY
                    // here, so the cursor holds one row per scavenger item, or a single row if the
                    // game has none.
                    qb.setTables("Games LEFT JOIN ScavengerItems ON ScavengerItems.GameID = Games._id"
                            + " LEFT JOIN Maps ON Games.MapId = Maps._id");
                    sb.append("Games._id = " + uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case GameTypes:
                    // DISTINCT together with GROUP BY GameType yields one row per game type
                    // present for the instance in segment 1 or instance 0.
                    qb.setDistinct(true);
                    qb.setTables("Games");
                    qb.appendWhere("Games.InstanceID = 0 OR Games.InstanceID = " +
                            uri.getPathSegments().get(1));
                    groupBy = "GameType";
                    break;
                case ScavengerList:
                    // Items of one game (game id in segment 1) with default images. The
                    // ImageAssociations type used is the ScavengerHunt code, not a separate item
                    // type.
                    sb.append("ScavengerItems");
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append("ScavengerItems._id");
                    sb.append(" = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(DataType.ScavengerHunt);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    sb.append("ScavengerItems");
                    sb.append(".");
                    sb.append("GameID");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case ScavengerItem:
                    // Same joins as ScavengerList, but filtered to one item by its _id from
                    // segment 1.
                    sb.append("ScavengerItems");
                    sb.append(" LEFT JOIN ImageAssociations ON ");
                    sb.append("ScavengerItems._id");
                    sb.append(" = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
                    sb.append(DataType.ScavengerHunt);
                    sb.append(" AND ImageAssociations.IsDefault = 1");
                    sb.append(" LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    sb.append("ScavengerItems");
                    sb.append(".");
                    sb.append("_id");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case Settings:
                    // The whole Settings table; callers pick keys through their own selection.
                    qb.setTables("Settings");
                    break;
                case Links:
                    // Parent id is segment 1 and parent type segment 3, the reverse of the
                    // UserData branch. Both are parsed as integers first, so non-numeric text
                    // throws NumberFormatException.
                    parentId = Integer.valueOf(uri.getPathSegments().get(1));
                    parentType = DataType.fromInt(Integer.valueOf(uri.getPathSegments()
                            .get(3)));
                    sb.append("Links");

                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    sb.append("ParentID");
                    sb.append(" = ");
                    sb.append(parentId);
                    sb.append(" AND ");
                    sb.append("ParentType");
                    sb.append(" = ");
                    // The parent type is appended through the DataType string form, the same way
                    // the join branches append enum values.
                    sb.append(parentType);
                    qb.appendWhere(sb.toString());
                    break;
                case Locations:
                    // The inner join drops locations whose instance row is missing; only active
                    // instances with id 0 or the id from segment 1 remain.
                    qb.setTables("Locations JOIN Instances ON Locations.InstanceID = Instances._id");

                    sb.append("Instances.Active = 1 AND (Instances._id = 0 OR Instances._id = "
                            + uri.getPathSegments().get(1) + ")");
                    qb.appendWhere(sb.toString());
                    break;
                case Weather:
                    qb.setTables("WeatherItems");
                    sb.append("WeatherItems");
                    sb.append(".");
                    sb.append("InstanceID");
                    sb.append(" = ");
                    // Weather rows for the instance in segment 1.
                    sb.append(uri.getPathSegments().get(1));
                    qb.appendWhere(sb.toString());
                    break;
                case UserData:
                    qb.setTables("UserData");
                    sb = new StringBuilder();
                    sb.append("ParentID");
                    sb.append(" = ");
                    // UserData URIs carry the parent id in segment 2 and the parent type in
                    // segment 4, one position later than most other codes. delete and update read
                    // the same positions.
                    sb.append(uri.getPathSegments().get(2));
                    sb.append(" AND ");
                    sb.append("ParentType");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(4));
                    qb.appendWhere(sb.toString());
                    break;
                case Timespan:
                case TimespanForParent: {
                    // Timespan URIs use segment 1 for the instance, 4 for the data-type index and
                    // 6 for the time interval id; TimespanForParent also reads parent type and id
                    // from segments 7 and 9.
                    String instanceID_str = uri.getPathSegments().get(1);

                    int dataTypeIndex = Integer.valueOf(uri.getPathSegments().get(4));
                    String timeIntervalID_str = uri.getPathSegments().get(6);

                    if (uriCode == UriCode.TimespanForParent) {
                        parentType = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(7)));
                        parentId = Integer.valueOf(uri.getPathSegments().get(9));
                    }

                    // A time falls in an interval when its start is at or after the interval start
                    // and strictly before its end. Example: interval 100 to 200 includes StartDate
                    // 100 and 199 but not 200.
                    sb.append("TimeIntervals TI LEFT JOIN Times T ON T.StartDate >= TI.StartDate AND T.StartDate < TI.EndDate ");
                    sb.append("LEFT JOIN TimeAssociations TA ON TA.TimeID = T._id ");
                    sb.append("LEFT JOIN Events ON TA.ParentType = " + DataType.Event + " AND TA.ParentID = Events._id ");
                    // Locations is an inner join, so interval rows with no event, and therefore no
                    // location, drop out; the earlier LEFT joins cannot keep empty intervals in
                    // the result.
                    sb.append("JOIN Locations ON Locations._id = Events.LocationID ");
                    sb.append("LEFT JOIN Instances ON Locations.InstanceId = Instances._id ");
                    // Event user data is joined on the time association id, consistent with the
                    // event list and detail queries.
                    sb.append(" LEFT JOIN UserData ON TA._id = UserData.ParentId AND UserData.ParentType = " + DataType.Event.toInt());

                    if (uriCode == UriCode.TimespanForParent) {
                        sb.append(SeedUtils.getJoinStringForListQueriesWithParent(DataType.Event, parentType));
                    }

                    qb.setTables(sb.toString());
                    sb = new StringBuilder();
                    // The same instance rule as event lists: rows without an instance pass,
                    // otherwise the instance must be active and match segment 1.
                    sb.append("(Instances._id IS NULL OR (Instances.Active=1 AND Instances._id = " + instanceID_str + "))");
                    if (dataTypeIndex > 0) {
                        sb.append(" AND Events.DataTypeIndex = " + dataTypeIndex);
                    }

                    // The interval id from segment 6 is appended after the optional index filter;
                    // with the parent variant the parent where-clause helper's text follows
                    // directly.
                    sb.append(" AND TI._id = " + timeIntervalID_str);
                    if (uriCode == UriCode.TimespanForParent) {
                        sb.append(SeedUtils.getWhereClauseForListQueriesWithParent(DataType.Event, parentType, parentId));
                    }

                    qb.appendWhere(sb.toString());
                    break;
                }
                case TimeIntervals:
                    qb.setTables("TimeIntervals");
                    // Intervals for the instance in segment 1.
                    qb.appendWhere("TimeIntervals.InstanceId = " + uri.getPathSegments().get(1));
                    break;
                case Times:
                    qb.setTables("Times T  JOIN TimeAssociations TA ON T._id = TA.TimeId");

                    sb = new StringBuilder();
                    // Segment 3 is the parent id and segment 5 the parent type. Example: "9" and
                    // "2" give "TA.ParentId = 9 AND TA.ParentType = 2".
                    sb.append("TA.ParentId = " + uri.getPathSegments().get(3) + " AND TA.ParentType = " + uri.getPathSegments().get(5));
                    qb.appendWhere(sb.toString());
                    break;
                case TiledMapSearch: {
                    // Inner joins from annotations to layers to maps, so annotations on an
                    // orphaned layer never match a search.
                    sb.append("MapAnnotations");
                    sb.append(" JOIN ");
                    sb.append("MapLayers");
                    sb.append(" ON ");
                    sb.append("MapAnnotations");
                    sb.append('.');
                    sb.append("LayerID");
                    sb.append(" = ");
                    sb.append("MapLayers");
                    sb.append('.');
                    sb.append("_id");

                    sb.append(" JOIN ");
                    sb.append("Maps");
                    sb.append(" ON ");
                    sb.append("MapLayers");
                    sb.append('.');
                    sb.append("MapID");
                    sb.append(" = ");
                    sb.append("Maps");
                    sb.append('.');
                    sb.append("_id");
                    qb.setTables(sb.toString());

                    // The search text is path segment 3; the map id used in the filter is segment
                    // 1.
                    String q = uri.getPathSegments().get(3);
                    // Escapes single quotes and wraps the text in quotes
                    // so it can be used in a query for the database.
                    q = DatabaseUtils.sqlEscapeString(q.trim());
                    // Strips the surrounding quotes added by
                    // sqlEscapeString(), leaving the escaped search term.
                    q = (String) q.subSequence(1, q.length() - 1);

                    sb = new StringBuilder();
                    sb.append("Maps");
                    sb.append('.');
                    sb.append("_id");
                    sb.append(" = ");
                    sb.append(uri.getPathSegments().get(1));
                    sb.append(" AND ");
                    sb.append("MapAnnotations");
                    sb.append('.');
                    sb.append("Name");
                    // The escaped term sits inside a LIKE pattern with wildcards on both sides.
                    // Example: "Joe's " is trimmed and escaped to "Joe''s", giving
                    // "MapAnnotations.Name LIKE '%Joe''s%'", a substring match. Any % or _ in the
                    // input still acts as a LIKE wildcard.
                    sb.append(" LIKE '%");
                    sb.append(q);
                    sb.append("%'");
                    qb.appendWhere(sb.toString());
                    break;
                }
                default:
                    // Codes that are registered but have no query branch here, such as insert-only
                    // codes, end up in this default and throw.
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            // The builder ANDs its appended WHERE fragment with the caller's selection, so
            // selectionArgs bind only the caller's placeholders. HAVING is always null, and GROUP
            // BY is null except in ScavengerHunts and GameTypes.
            c = qb.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
        }
        // c is null only when the Sql branch's rawQuery threw.
        if (c != null) {
            // Tell the cursor what uri to watch, so it knows when its source
            // data changes
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        // May return null, for Sql URIs whose statement failed; other failures surface as
        // exceptions from the builder or from path parsing.
        return c;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {
        // Only the codes listed below have a MIME type. Anything else, including matched codes
        // such as Sql or UserData, throws IllegalArgumentException.
        final int match = mURIMatcher.match(uri);
        final UriCode uriCode = UriCode.fromInt(match);
        switch (uriCode) {
            case Ads:
                return "vnd.android.cursor.dir/vnd.seedlabs.ad";
            case CellButtonFormat:
                return "vnd.android.cursor.dir/vnd.seedlabs.cellbuttonformat";
            case CellLineFormat:
                return "vnd.android.cursor.dir/vnd.seedlabs.celllineformat";
            case DataTypeList:
            case DataTypeListForParent:
                // The list's data type comes from path segment 3, the same position query uses, so
                // the list MIME type follows the listed entity. A non-numeric segment throws
                // NumberFormatException.
                DataType dtype = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(3)));
                switch (dtype) {
                    case Vendor:
                        return "vnd.android.cursor.dir/vnd.seedlabs.vendor";
                    case VendorItem:
                        return "vnd.android.cursor.dir/vnd.seedlabs.vendoritem";
                    case Sponsor:
                        return "vnd.android.cursor.dir/vnd.seedlabs.sponsor";
                    case Item:
                        return "vnd.android.cursor.dir/vnd.seedlabs.item";
                    case SubItem:
                        return "vnd.android.cursor.dir/vnd.seedlabs.subitem";
                    case List:
                        return "vnd.android.cursor.dir/vnd.seedlabs.list";
                    case Event:
                        return "vnd.android.cursor.dir/vnd.seedlabs.event";
                    default:
                        // Data types without their own entry, such as scavenger or feed types,
                        // fall back to the ad directory type.
                        return "vnd.android.cursor.dir/vnd.seedlabs.ad";
                }
            // Single-row codes return the cursor.item form, while list and table codes return
            // cursor.dir.
            case Event:
                return "vnd.android.cursor.item/vnd.seedlabs.event";
            case Feeds:
                return "vnd.android.cursor.dir/vnd.seedlabs.feed";
            case Instances:
                return "vnd.android.cursor.dir/vnd.seedlabs.instance";
            case Item:
                return "vnd.android.cursor.item/vnd.seedlabs.item";
            case Locations:
                return "vnd.android.cursor.dir/vnd.seedlabs.location";
            case MenuItems:
            case MenuItemsSubMenu:
            case MenuItemsSliding:
                return "vnd.android.cursor.dir/vnd.seedlabs.menuitem";
            case PushMessageTopics:
                return "vnd.android.cursor.dir/vnd.seedlabs.pushtopic";
            case ScavengerList:
                return "vnd.android.cursor.item/vnd.seedlabs.scavenger";
            case Sponsor:
                return "vnd.android.cursor.item/vnd.seedlabs.sponsor";
            case Stories:
                return "vnd.android.cursor.dir/vnd.seedlabs.story";
            case Story:
                return "vnd.android.cursor.item/vnd.seedlabs.story";
            case SubItem:
                return "vnd.android.cursor.item/vnd.seedlabs.subitem";
            case Vendor:
                return "vnd.android.cursor.item/vnd.seedlabs.vendor";
            case VendorItem:
                return "vnd.android.cursor.item/vnd.seedlabs.vendoritem";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // values must not be null, because it is logged through toString before any other check.
        LogUtils.LOGV(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        final int match = mURIMatcher.match(uri);
        final UriCode uriCode = UriCode.fromInt(match);

        String skin = SeedPreferences.getSelectedSkin(getContext());
        boolean childSkin = false;

        if(!skin.equals(EventApplication.getClientEventID()))
            childSkin = true;

        String currentDBName;
        if(!childSkin && EventApplication.getDatabaseVersion(getContext()) != -100)
            currentDBName = String.format("%1$s_%2$s.sqlite", skin, EventApplication.getDatabaseVersion(getContext()));
        else
            currentDBName = String.format("%1$s.sqlite", skin);

        if(!mOpenHelper.getDBName().equalsIgnoreCase(currentDBName)) {
            mOpenHelper.close();
            if(childSkin)
                mOpenHelper = new DBHelper(getContext(), skin);
            else
                mOpenHelper = new DBHelper(getContext(), skin, EventApplication.getDatabaseVersion(getContext()));
        }

        // The database is obtained only after the skin check above, so the row is written into the
        // file of the currently selected skin.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        long rowId = -1;

        // Only these codes accept inserts; each writes the values as given into one table with no
        // columns added. ScavengerList writes to ScavengerItems while ScavengerItem writes to
        // ScavCompletes, so the two codes do not target the same table as their query branches
        // suggest.
        switch (uriCode) {
            case Ads:
                rowId = db.insert("Ads", null, values);
                break;
            case Note:
                rowId = db.insert("Notes", null, values);
                break;
            case Story:
                rowId = db.insert("StoryCache", null, values);
                break;
            case UserData:
                rowId = db.insert("UserData", null, values);
                break;
            case UserDataTotals:
                rowId = db.insert("UserDataTotals", null, values);
                break;
            case ScavengerList:
                rowId = db.insert("ScavengerItems", null, values);
                break;
            case ScavengerItem:
                rowId = db.insert("ScavCompletes", null, values);
                break;
            case Weather:
                rowId = db.insert("WeatherItems", null, values);
                break;
            case Vendor:
                rowId = db.insert("Vendors", null, values);
                break;
            case TiledMapFlags:
                rowId = db.insert("MapPins", null, values);
                break;
            case BeaconLogs:
                rowId = db.insert("BeaconLogs", null, values);
                break;
            case CTMapDropPin:
                rowId = db.insert("CTMapDropPins", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // SQLiteDatabase.insert reports failure, such as a constraint violation, by returning -1;
        // that is turned into SQLException so callers never receive a URI with a negative id.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        // return the item path
        Uri uri2 = ContentUris.withAppendedId(uri, rowId);
        // The change is announced on the new row's URI. Cursors registered by query on the parent
        // URI still hear it, because setNotificationUri watches descendant URIs.
        getContext().getContentResolver().notifyChange(uri2, null);
        return uri2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized int delete(Uri uri, String selection,
            String[] selectionArgs) {
        LogUtils.LOGV(TAG, "delete(uri=" + uri + ")");
        final int match = mURIMatcher.match(uri);
        final UriCode uriCode = UriCode.fromInt(match);

        String skin = SeedPreferences.getSelectedSkin(getContext());
        boolean childSkin = false;

        if(!skin.equals(EventApplication.getClientEventID()))
            childSkin = true;

        String currentDBName;
        if(!childSkin && EventApplication.getDatabaseVersion(getContext()) != -100)
            currentDBName = String.format("%1$s_%2$s.sqlite", skin, EventApplication.getDatabaseVersion(getContext()));
        else
            currentDBName = String.format("%1$s.sqlite", skin);

        if(!mOpenHelper.getDBName().equalsIgnoreCase(currentDBName)) {
            mOpenHelper.close();
            if(childSkin)
                mOpenHelper = new DBHelper(getContext(), skin);
            else
                mOpenHelper = new DBHelper(getContext(), skin, EventApplication.getDatabaseVersion(getContext()));
        }

        // The skin check above runs first so deletes hit the same file later queries will read.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int rowsDeleted = 0;
        // Most branches delete with the caller's selection alone, so a null selection removes
        // every row of that table; only UserData also adds a filter from the URI.
        switch (uriCode) {
            case Note:
                rowsDeleted = db.delete("Notes", selection, selectionArgs);
                break;
            case UserData:
                StringBuilder sb = new StringBuilder();
                // The caller's selection is wrapped in parentheses before the parent filter is
                // ANDed on, so an OR inside it cannot escape. Example: "Type = ?" with segments 10
                // and 3 gives "(Type = ?) AND (ParentID = 10 AND ParentType = 3)"; selectionArgs
                // still bind only the caller's placeholders.
                if (!TextUtils.isEmpty(selection))
                    sb.append("(").append(selection).append(") AND ");
                sb.append("(");
                sb.append("ParentID");
                sb.append(" = ");
                sb.append(uri.getPathSegments().get(2));
                sb.append(" AND ");
                sb.append("ParentType");
                sb.append(" = ");
                sb.append(uri.getPathSegments().get(4));
                sb.append(")");
                rowsDeleted = db.delete("UserData", sb.toString(), selectionArgs);
                break;
            case Story:
                rowsDeleted = db.delete("StoryCache", selection, selectionArgs);
                break;
            case ScavengerList:
                rowsDeleted = db.delete("ScavengerItems", selection, selectionArgs);
                break;
            case Weather:
                rowsDeleted = db.delete("WeatherItems", selection, selectionArgs);
                break;
            case TiledMapFlags:
                rowsDeleted = db.delete("MapPins", selection, selectionArgs);
                break;
            case CTMapDropPin:
                rowsDeleted = db.delete("CTMapDropPins", selection, selectionArgs);
                break;
            case UserDataTotals:
                rowsDeleted = db.delete("UserDataTotals", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The notification is sent even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        LogUtils.LOGV(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
        int rowsUpdated = 0;
        final int match = mURIMatcher.match(uri);
        final UriCode uriCode = UriCode.fromInt(match);
        // Cleared only for Sql, where no specific URI describes what the statement changed.
        boolean doNotifyChange = true;

        String skin = SeedPreferences.getSelectedSkin(getContext());
        boolean childSkin = false;

        if(!skin.equals(EventApplication.getClientEventID()))
            childSkin = true;

        String currentDBName;
        if(!childSkin && EventApplication.getDatabaseVersion(getContext()) != -100)
            currentDBName = String.format("%1$s_%2$s.sqlite", skin,  EventApplication.getDatabaseVersion(getContext()));
        else
            currentDBName = String.format("%1$s.sqlite", skin);

        if(!mOpenHelper.getDBName().equalsIgnoreCase(currentDBName)) {
            mOpenHelper.close();
            if(childSkin)
                mOpenHelper = new DBHelper(getContext(), skin);
            else
                mOpenHelper = new DBHelper(getContext(), skin, EventApplication.getDatabaseVersion(getContext()));
        }

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Only these codes accept updates. Notes, MapPins, ScavengerItems and UserDataTotals use
        // the caller's selection alone, so a null selection updates every row of the table.
        switch (uriCode) {
            case Note:
                rowsUpdated = db.update("Notes", values, selection, selectionArgs);
                break;
            case UserData:
                // Builds the same combined filter as delete's UserData branch, with parent id from
                // segment 2 and parent type from segment 4.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(selection))
                    sb.append("(").append(selection).append(") AND ");
                sb.append("(");
                sb.append("ParentID");
                sb.append(" = ");
                sb.append(uri.getPathSegments().get(2));
                sb.append(" AND ");
                sb.append("ParentType");
                sb.append(" = ");
                sb.append(uri.getPathSegments().get(4));
                sb.append(")");
                rowsUpdated = db.update("UserData", values, sb.toString(), selectionArgs);
                break;
            case TiledMapLayers:
                // The row id comes from path segment 1, and a non-empty selection is ANDed on in
                // parentheses. Example: segment "5" with selection "Visible = 1" gives "_id = 5
                // AND (Visible = 1)". CTMapDropPin and Asset build their filters the same way.
                rowsUpdated = db.update("MapLayers", values, "_id = " + uri.getPathSegments().get(1) + (!StringUtils.isNullOrEmpty(selection) ? " AND (" + selection +")" : ""), selectionArgs);
                break;
            case TiledMapFlags:
                rowsUpdated = db.update("MapPins", values, selection, selectionArgs);
                break;
            case CTMapDropPin:
                rowsUpdated = db.update("CTMapDropPins", values, "_id = " +
                        uri.getPathSegments().get(1) + (!StringUtils.isNullOrEmpty(selection) ? " AND (" + selection +")" : ""), selectionArgs);
                break;
            case ScavengerItem:
                // This targets ScavengerItems even though inserts for the ScavengerItem code go to
                // ScavCompletes.
                rowsUpdated = db.update("ScavengerItems", values, selection, selectionArgs);
                break;
            case UserDataTotals:
                rowsUpdated = db.update("UserDataTotals", values, selection, selectionArgs);
                break;
            case Asset:
                rowsUpdated = db.update("Assets", values, "_id = " +
                        uri.getPathSegments().get(1) + (!StringUtils.isNullOrEmpty(selection) ? " AND (" + selection +")" : ""), selectionArgs);
                break;
            case Sql:
                doNotifyChange = false;
                try {
                    // Runs the SQL text stored under the "sql" key of values. rowsUpdated is 1 to
                    // signal success, not a row count; if execSQL throws, the error is logged and
                    // 0 is returned.
                    db.execSQL(values.getAsString("sql"));
                    rowsUpdated = 1;
                } catch (Exception ex){
                    Log.w(TAG, ex);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // For Sql, no observer is notified, so open cursors are not refreshed by statements run
        // through that code.
        if(doNotifyChange)
            getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }


    /**
     * Applies the batch of operations inside a single database transaction.
     * Operations that throw are skipped.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation>
            operations) throws OperationApplicationException {
        // Chooses the database before opening the transaction, so every operation in the batch
        // runs against the same skin's file.
        String skin = SeedPreferences.getSelectedSkin(getContext());
        boolean childSkin = false;

        if(!skin.equals(EventApplication.getClientEventID()))
            childSkin = true;

        String currentDBName;
        if(!childSkin && EventApplication.getDatabaseVersion(getContext()) != -100)
            currentDBName = String.format("%1$s_%2$s.sqlite", skin, EventApplication.getDatabaseVersion(getContext()));
        else
            currentDBName = String.format("%1$s.sqlite", skin);

        if(!mOpenHelper.getDBName().equalsIgnoreCase(currentDBName)) {
            mOpenHelper.close();
            if(childSkin)
                mOpenHelper = new DBHelper(getContext(), skin);
            else
                mOpenHelper = new DBHelper(getContext(), skin, EventApplication.getDatabaseVersion(getContext()));
        }

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Each operation re-enters insert, update or delete on this provider. Those get their
        // database from the same helper, so their writes join this transaction and are committed
        // together.
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                try {
                    // The results array is passed in so later operations can use back-references
                    // to ids produced earlier in the batch. When an operation throws, its slot
                    // stays null and the loop continues.
                    results[i] = operations.get(i).apply(this, results, i);
                } catch (Exception ex) {
                }
            }
            // Marked successful even when some operations were skipped, so every write that did
            // succeed is committed.
            db.setTransactionSuccessful();
            return results;
        } finally {
            // endTransaction commits when setTransactionSuccessful was reached and rolls back
            // otherwise, for example when something outside the per-operation try throws.
            db.endTransaction();
        }
    }
}
