/*
 * Holds one list screen's filter and sort choices: locations, tags, feeds, favourites-only, a sort
 * field and a search string. It saves them as pretty-printed JSON in SeedPreferences under prefix
 * + "SavedFilter" + instance ID, and turns them into SQL WHERE fragments and a readable summary.
 * The two- and three-argument constructors restore from that JSON, while the four-argument one
 * starts from defaults. Each append*Query method adds one condition to a shared StringBuilder,
 * putting " AND " first when it already holds text, so callers can chain them in any order. Helper
 * methods carry @JsonIgnore so Jackson does not treat them as stored properties.
 */
package com.obvavia.tasteofedmonton.models;

import android.util.Log;
import android.widget.Toast;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.ListHeaderType;
import com.obvavia.tasteofedmonton.enums.OptionSettingsFlags;
import com.obvavia.tasteofedmonton.enums.UserDataTotalsType;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;

public class FilterSettingsObject {

	/**
	 * NONE means no sort. Any other value counts as filtering in isFiltering.
	 */
	public UserDataTotalsType userDataToSortBy;
	/**
	 * The selected lists are used only when the matching selectAll flag is false.
	 */
	public List<FilterObject> selectedLocations;
	public List<FilterObject> selectedTags;
	public boolean selectAllLocations;
	public boolean selectAllTags;
	public boolean isDefaultDirty = false;
	private String mSettingsPrefix;
	private SeedPreferences mSettings;
	/**
	 * Stays empty unless the instance-ID constructor sets it, so the storage key is then just
	 * prefix + "SavedFilter".
	 */
	private String mInstanceIDString = "";
	private DataType mDataType;
	private boolean mIsMySchedule = false;
	/**
	 * When true, saveCurrentSettingObject writes nothing, so a custom filter's choices live only
	 * in memory.
	 */
	private boolean mIsCustomFilter = false;
	public boolean showFavoritesChecked;
	public boolean isDirty = false;
	public long startDate;
	public long endDate;
	public String searchString;
	public boolean selectAllFeeds;
	public List<FilterObject> selectedFeeds;
	public Map<String, List<FilterObject>> sectionMap;

	@JsonIgnore
	public void saveCurrentSettingObject() {

		if (!mIsCustomFilter) {
			ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
			String json = null;

			try {
				// If serialization throws, json stays null and the earlier stored value is kept.
				json = ow.writeValueAsString(this);

			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (json != null) {
				mSettings.edit().putString(mSettingsPrefix + "SavedFilter" + mInstanceIDString, json).commit();
			}
		}

	}

	@JsonIgnore
	public void restoreSavedSettingsObject() {

		// The key must match the one built in saveCurrentSettingObject. A missing entry gives
		// null, which falls through to defaults.
		String json = mSettings.getString(mSettingsPrefix + "SavedFilter" + mInstanceIDString, null);
		FilterSettingsObject object = null;

		if (json != null) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				// Jackson builds the object through the public no-argument constructor.
				object = mapper.readValue(json, FilterSettingsObject.class);
			} catch (IOException e) {

				String className = FilterSettingsObject.class.getSimpleName();
				Log.e(className, "The following stack trace could be because of missing " + "@JsonIgnore attributes on one or more " + className + " methods.");
				e.printStackTrace();
				// Writes null over the stored JSON. This object then takes defaults through
				// init(null) below.
				mSettings.edit().putString(mSettingsPrefix + "SavedFilter" + mInstanceIDString, null).commit();
				Toast.makeText(EventApplication.getContext(), "Error:  Filter settings not restored.  See log output.", Toast.LENGTH_LONG).show();

			}
		}

		// object is null when nothing was stored or parsing failed, and init then applies
		// defaults.
		init(object);

	}

	@JsonIgnore
	public void resetSettingObject() {
		// Resets to defaults and stores them, unless this is a custom filter.
		init(null);
		saveCurrentSettingObject();
	}

	/**
	 * Copies the choices from a parsed object, or sets defaults when given null. The search string
	 * is cleared in both branches, so a restored filter never brings back its search. Restored
	 * lists are taken by reference, not copied. Settings, prefix, data type, schedule flag, dates
	 * and sectionMap are left untouched.
	 */
	private void init(FilterSettingsObject object) {

		if (object == null) {
			selectedLocations = new ArrayList<FilterObject>();
			selectedTags = new ArrayList<FilterObject>();
			selectedFeeds = new ArrayList<FilterObject>();
			showFavoritesChecked = false;
			searchString = "";
			selectAllLocations = true;
			selectAllTags = true;
			selectAllFeeds = true;
			userDataToSortBy = UserDataTotalsType.NONE;
			isDirty = false;
			isDefaultDirty = false;
		} else {
			selectedLocations = object.selectedLocations;
			selectedTags = object.selectedTags;
			selectedFeeds = object.selectedFeeds;
			showFavoritesChecked = object.showFavoritesChecked;
			searchString = "";
			selectAllLocations = object.selectAllLocations;
			selectAllTags = object.selectAllTags;
			selectAllFeeds = object.selectAllFeeds;
			userDataToSortBy = object.userDataToSortBy;
			isDirty = object.isDirty;
			isDefaultDirty = object.isDefaultDirty;
		}
	}

	@JsonIgnore
	public boolean isFiltering() {
		// A sort on its own also counts as filtering.
		return (showFavoritesChecked || !selectAllLocations || !selectAllTags || !selectAllFeeds || userDataToSortBy != UserDataTotalsType.NONE || !StringUtils.isNullOrEmpty(searchString));
	}

	@JsonIgnore
	public boolean isOnlySorting() {
		boolean isOnlySorting = false;
		// True only when a sort is set and every filter is at its default.
		if (!showFavoritesChecked && selectAllLocations && selectAllTags && selectAllFeeds && userDataToSortBy != UserDataTotalsType.NONE && StringUtils.isNullOrEmpty(searchString)) {
			isOnlySorting = true;
		}
		return isOnlySorting;
	}

	@JsonIgnore
	public boolean isSorting() {
		boolean isSorting = false;
		if (userDataToSortBy != UserDataTotalsType.NONE) {
			isSorting = true;
		}
		return isSorting;
	}

	@JsonIgnore
	public void setIsShowingMySchedule(boolean isMySchedule) {

		// Turning the schedule view on drops all other choices and shows favourites only. Turning
		// it off keeps the current choices.
		if (isMySchedule) {
			init(null);
			showFavoritesChecked = true;
		}
		mIsMySchedule = isMySchedule;
	}

	@JsonIgnore
	public boolean isShowingMySchedule() {
		return mIsMySchedule;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// Example: favourites on, data type Event, selectAllTags false, sort FAVORITES and no
		// search gives "Filtering by Bookmarks, Categories. Sorting by Favorites. ".
		StringBuilder sb = new StringBuilder();
		if (isFiltering()) {
			int lineCount = 0;
			// FILTERS!!!
			if (showFavoritesChecked || !selectAllLocations || !selectAllTags || !selectAllFeeds) {
				// Counts the items added so far, so a comma goes before every item but the first.
				int i = 0;
				lineCount++;
				sb.append("Filtering by");
				if (showFavoritesChecked) {
					i++;
					// The Event data type uses the word Bookmarks. All others, including a null
					// mDataType after a restore constructor, use Favorites.
					if (mDataType == DataType.Event) {
						sb.append(" Bookmarks");
					} else {
						sb.append(" Favorites");
					}
				}
				if (!selectAllLocations) {
					if (i > 0) {
						sb.append(",");
					}
					i++;
					sb.append(" Locations");
				}
				if (!selectAllTags) {
					if (i > 0) {
						sb.append(",");
					}
					i++;
					sb.append(" Categories");
				}

				// When a feed is chosen, its name replaces the whole "Filtering by ..." text built
				// so far. Any sort text then follows it after a full stop.
				if (!selectAllFeeds && !selectedFeeds.isEmpty()) {
					String feedName;
					// Only the first selected feed's name replaces the summary
					Iterator<FilterObject> it = selectedFeeds.iterator();
					feedName = it.next().name;
					// Throws away the Bookmarks, Locations and Categories text built above.
					sb = new StringBuilder();
					sb.append(feedName);
				}

			}

			// SORTS!!!
			if (userDataToSortBy != UserDataTotalsType.NONE || !StringUtils.isNullOrEmpty(searchString)) {

				if (userDataToSortBy != UserDataTotalsType.NONE) {
					// Separates the sort text from any filter or feed text.
					if (sb.length() > 0) {
						sb.append(". ");
					}
					sb.append("Sorting by");
					if (userDataToSortBy == UserDataTotalsType.FAVORITES) {
						sb.append(" Favorites. ");
					}
					if (userDataToSortBy == UserDataTotalsType.AVERAGERATING) {
						sb.append(" Ratings. ");
					}
					if (userDataToSortBy == UserDataTotalsType.VOTES) {
						sb.append(" Votes.  ");
					}
				}

				if (!StringUtils.isNullOrEmpty(searchString)) {
					if (sb.length() > 0) {
						// When any text comes before the search, it is joined with " and".
						sb.append(" and Searching for " + searchString + ".");
					} else {
						sb.append("Searching for " + searchString + ".");
					}
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Used by Jackson when restoring. mSettings stays null here, so appendSearchQuery skips its
	 * custom-attribute part.
	 */
	public FilterSettingsObject() {

	}

	/**
	 * Starts from defaults and does not read storage.
	 */
	public FilterSettingsObject(SeedPreferences settings, DataType dataType, String settingsPrefix, boolean isCustomFilter) {
		mSettings = settings;
		mDataType = dataType;
		mSettingsPrefix = settingsPrefix;
		mIsCustomFilter = isCustomFilter;
		init(null);
	}

	/**
	 * Restores from storage. mDataType stays null, so the summary says Favorites.
	 */
	public FilterSettingsObject(SeedPreferences settings, String settingsPrefix) {
		mSettings = settings;
		mSettingsPrefix = settingsPrefix;
		restoreSavedSettingsObject();
	}

	/**
	 * The instance ID lets several saved filters share one prefix under separate keys.
	 */
	public FilterSettingsObject(SeedPreferences settings, String settingsPrefix, long instanceID) {
		mSettings = settings;
		mSettingsPrefix = settingsPrefix;
		mInstanceIDString = String.valueOf(instanceID);
		restoreSavedSettingsObject();
	}

	@JsonIgnore
	public void setSearchString(String searchText) {

		// Null is stored as "", which the query and summary code treat as no search.
		if (searchText == null)
			searchText = "";

		searchString = searchText;
		// Saved at once, but restoring clears the search again in init.
		saveCurrentSettingObject();
	}

	@JsonIgnore
	public String getSearchString() {
		return searchString;
	}

	@JsonIgnore
	public UserDataTotalsType getUserDataSort() {
		return userDataToSortBy;
	}

	/**
	 * Appends to the current list without clearing it or changing selectAllLocations. Repeated IDs
	 * are kept, and the list must already exist.
	 */
	public void setLocationsByIntegerArray(int[] locations) {
		if (locations != null && locations.length > 0) {
			for (int i = 0; i < locations.length; i++) {
				FilterObject fo = new FilterObject();
				fo._id = locations[i];
				selectedLocations.add(fo);
			}
		}
	}

	/**
	 * Same as the location setter, but for the tag list.
	 */
	public void setTagsByIntegerArray(int[] tags) {
		if (tags != null && tags.length > 0) {
			for (int i = 0; i < tags.length; i++) {
				FilterObject fo = new FilterObject();
				fo._id = tags[i];
				selectedTags.add(fo);
			}
		}
	}

	public void setSortTypeByInt(int sortType) {
		userDataToSortBy = UserDataTotalsType.fromInt(sortType);
	}

	public void setFavoritesOnly(boolean favoritesOnly) {
		showFavoritesChecked = favoritesOnly;
	}

	@JsonIgnore
	public boolean isShowingFavorites() {
		return showFavoritesChecked;
	}

	@JsonIgnore
	public boolean isCustomFiltered() {
		return mIsCustomFilter;
	}

	/**
	 * Adds an OR group over the enabled search fields and the custom attribute column, joined to
	 * any earlier clause with AND. If no search field applies, nothing is added.
	 */
	@JsonIgnore
	public StringBuilder appendSearchQuery(StringBuilder sb, DataType dataType, int dataTypeIndex) {

        // Each search flag is looked up for this data type and index.
        boolean SearchTitle = SeedPreferences.hasFlag(dataType, dataTypeIndex, OptionSettingsFlags.SearchTitle);
        boolean SearchDescription = SeedPreferences.hasFlag(dataType, dataTypeIndex, OptionSettingsFlags.SearchDescription);
        boolean SearchCategories = SeedPreferences.hasFlag(dataType, dataTypeIndex, OptionSettingsFlags.SearchCategories);
		String infoTableName = SeedUtils.getInfoTableNameForDataType(dataType, dataTypeIndex);

		if (!StringUtils.isNullOrEmpty(searchString)) {
			// Prevent query injection
			String sanitizedSearch = searchString.replace("'", "").replace("\\", "");
			// Remembers the length before " AND ", so the AND can be removed if the search adds
			// nothing.
			int clauseStart = sb.length();

			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			// Where the search group starts. The custom-attribute step inserts its opening
			// parenthesis here.
			int searchStart = sb.length();

			if (SearchTitle || SearchDescription || SearchCategories) {
				sb.append("(");
			}

			// Example with title and description enabled, table Info and search "pie":
			// "((Info.Name LIKE '%pie%') OR (Info.Description LIKE '%pie%'))".
			if (SearchTitle) {
				sb.append("(");
				sb.append(infoTableName);
				sb.append(".Name LIKE '%");
				sb.append(sanitizedSearch);
				sb.append("%')");
				if (SearchDescription || SearchCategories) {
					sb.append(" OR ");
				}
			}

			if (SearchDescription) {
				sb.append("(");
				sb.append(infoTableName);
				sb.append(".Description LIKE '%");
				sb.append(sanitizedSearch);
				sb.append("%')");
				if (SearchCategories) {
					sb.append(" OR ");
				}
			}

			if (SearchCategories) {
				sb.append("(");
				sb.append(infoTableName);
				sb.append("._id IN (SELECT ParentID FROM TagAssociations LEFT JOIN Tags on TagAssociations.TagID = Tags._id WHERE TagAssociations.ParentType = ");
				// The DataType is written through its toString.
				sb.append(dataType);
				sb.append(" AND Tags.Name LIKE '%");
				sb.append(sanitizedSearch);
				sb.append("%'))");
			}

			if (SearchTitle || SearchDescription || SearchCategories) {
				sb.append(")");
			}

			// The stored setting names one custom attribute column, 1 to 10. The default "0" or
			// any other value adds nothing. For example, "3" adds "OR (Info.CustomAtt3 LIKE ...)"
			// after the closing parenthesis, inside one more pair around the whole search.
			String settingsString = "Search" + dataType.toString() + "Enabled";

			// Objects built by Jackson have no settings, so the custom-attribute column is skipped
			// for them.
			if (mSettings != null) {

				String customAttNum = mSettings.getString(settingsString, "0");
				if (NumberUtils.isNumber(customAttNum)) {
					Integer attNumber = Integer.valueOf(customAttNum);

					// The outer parentheses keep this OR from binding with the clause before the
					// search.
					if (attNumber > 0 && attNumber < 11) {

						sb.insert(searchStart, "(");
						// With no field flag set, only the inserted "(" is present, so no leading
						// OR is written. The result is then "((Info.CustomAtt3 LIKE '%pie%'))".
						if (sb.length() > searchStart + 1) {
							sb.append(" OR ");
						}
						sb.append("(");
						sb.append(infoTableName);
						sb.append(".CustomAtt" + attNumber + " LIKE '%");
						sb.append(sanitizedSearch);
						sb.append("%'))");
					}
				}
			}
			// With no search field, the AND before the search is taken back.
			if (sb.length() == searchStart) {
				sb.setLength(clauseStart);
			}
		}
		return sb;
	}

	@JsonIgnore
	public StringBuilder appendLocationQuery(StringBuilder sb) {
		// An empty list, or all locations selected, adds nothing. Example: IDs 4 and 7 give
		// "(Locations._id = 4 OR Locations._id = 7)".
		if (selectedLocations.size() > 0 && !selectAllLocations) {

			if (sb.length() > 0) {
				sb.append(" AND ");
			}

			sb.append("(");
			for (int i = 0; i < selectedLocations.size(); i++) {
				FilterObject object = selectedLocations.get(i);
				if (i != 0) {
					sb.append(" OR ");
				}
				sb.append("Locations._id = ");
				sb.append(object._id);
			}
			sb.append(")");
		}
		return sb;
	}

	@JsonIgnore
	public StringBuilder appendTagQuery(StringBuilder sb, DataType type, int dataTypeIndex) {
		if (selectedTags.size() > 0 && !selectAllTags) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}

			sb.append("(");

			// When list headers are Categories, tags are matched by name against the Header
			// column. Otherwise they are matched by ID through TagAssociations for this data type.
			if (ListHeaderType.getHeaderTypeFromSettings(mSettings, type, dataTypeIndex) == ListHeaderType.Categories) {
				for (int i = 0; i < selectedTags.size(); i++) {
					FilterObject object = selectedTags.get(i);
					if (i != 0) {
						sb.append(" OR ");
					}

					sb.append("Header");
					sb.append(" = '");
					// Escape quotes so names like "Chef's Specials" stay inside the literal
					sb.append(object.name == null ? null : object.name.replace("'", "''"));
					sb.append("'");
				}
			} else {
				sb.append(SeedUtils.getInfoTableNameForDataType(type, dataTypeIndex));
				sb.append("._id IN (SELECT ParentID FROM TagAssociations WHERE ParentType = '");
				sb.append(type);
				sb.append("' AND (");

				// Example: IDs 2 and 5 give " TagID = 2 OR  TagID = 5" inside the subquery's
				// parentheses.
				for (int i = 0; i < selectedTags.size(); i++) {
					FilterObject object = selectedTags.get(i);
					if (i != 0) {
						sb.append(" OR ");
					}

					sb.append(" TagID = ");
					sb.append(object._id);
				}
				sb.append("))");
			}
			sb.append(")");
		}
		return sb;
	}

	@JsonIgnore
	public StringBuilder appendFavoritesShowingQuery(StringBuilder sb) {
		// This relies on the query exposing a Favorite column equal to 1 for favourites.
		if (showFavoritesChecked) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}

			sb.append("Favorite = 1");
		}
		return sb;
	}

	/**
	 * Setting a flag back to true makes the matching list ignored by the queries and the summary
	 * without clearing it.
	 */
	public void setShowAllLocations(Boolean selectAllLocations) {
		this.selectAllLocations = selectAllLocations;
	}

	public void setShowAllTags(Boolean selectAllTags) {
		this.selectAllTags = selectAllTags;
	}

	public void setShowAllFeeds(Boolean selectAllFeeds) {
		this.selectAllFeeds = selectAllFeeds;
	}

}
