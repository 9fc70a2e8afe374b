/*
 * Turns one menu action into the screen it names. Constructing GlobalActions runs the action
 * chosen by a DispatchActions value at once: it reads parameters from a PropertyBag, then starts
 * an activity, shows a dialog or begins a download. Many handlers log and return false when a
 * required key is missing, and fall back to defaults for optional keys; the constructor discards
 * these boolean results. Most targets are named by string through the getClassName template. For
 * child apps, downloadChildApp reuses or fetches a skin, then showChild switches the
 * "Selected_Skin" setting and opens SubMainActivity; goToParentApp switches back to the client
 * event's skin.
 */
package com.obvavia.tasteofedmonton.dispatch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.enums.Speed;
import com.obvavia.ctvisualizer.glowstick.GlowStick;
import com.obvavia.ctvisualizer.lighter.Lighter;
import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.asynctasks.DownloadSkinAsyncTask;
import com.obvavia.tasteofedmonton.controllers.WeatherDialogControl;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.DispatchActions;
import com.obvavia.tasteofedmonton.enums.MapActionSource;
import com.obvavia.tasteofedmonton.fragments.dialogs.MessageDialogFragment;
import com.obvavia.tasteofedmonton.fragments.dialogs.ProgressDialogFragment;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.scavengerhunt.ScavHuntUtils;
import com.obvavia.tasteofedmonton.util.ClassUtils;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.google.analytics.tracking.android.SeedTracker;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalActions {

	/**
	 * Request code passed to startActivityForResult by showSocialLogin, so the launching
	 * Activity's onActivityResult can recognise the social login result by the value 9.
	 */
	public static final int REQUEST_CODE_SOCIAL_LOGIN = 9;

	
	/**
	 * Holds the Activity given to the constructor, typed as Context. The casts to Activity in
	 * openContactCapture and openTermsOfUse hold only because the constructor accepts an Activity
	 * here.
	 */
	private Context mActivity;
	/**
	 * Settings passed in by the caller, read through getSettings() by the weather, slideshow,
	 * timeline, visualizer and skin download handlers.
	 */
	private SeedPreferences mSettings;
	/**
	 * Read by the DownloadSkinTask inner class to show its progress and error dialogs after the
	 * constructor has returned.
	 */
	private FragmentManager mFragmentManager;
	
	/**
	 * The whole dispatch happens inside the constructor, so creating an instance performs the
	 * action. The three fields are assigned before the switch because handlers such as
	 * launchWeather, showSubMenu and the skin download read them through getContext(),
	 * getSettings() and mFragmentManager rather than through their parameters.
	 */
	public GlobalActions(Activity context, SeedPreferences settings, String title, DispatchActions actionNumber, PropertyBag data, FragmentManager fragment, boolean isChildApp, int currentMenuID) {
		mActivity = context;
		mSettings = settings;
		mFragmentManager = fragment;
		
		switch (actionNumber) {			
			case None:
				break;
			case Visualizer:
				//TODO: implement this
				break;
			case CTMaps:
				launchCTMaps(context, data);
				break;
			case Feed:
				showFeed(context, title, data, isChildApp, currentMenuID);
				break;
			case FeaturedContentList: 
				launchFeaturedList(context, settings, title, data, isChildApp, currentMenuID);
				break;
			case FeedGroup:
				showFeedGroup(context, title, data, isChildApp, currentMenuID);
				break;
			case Directions:
				showDirections(context, settings, data);
				break;
			case EventInfoList:
				showEventInfo(context, title);
				break;
			case EventInfoDetail:
				showEventInfoDetail(context, title, data);
				break;
			case PhotoEditor:
				openPhotoEditor(context, settings, title, data);
				break;
			case Map:
				launchMap(context, settings, data);
				break;
			case MothershipChildApp:
				downloadChildApp(context, fragment, data);
				break;
			case MothershipChildEventList:
				launchChildEventList(context, title, data);
				break;
			case MothershipHome:
				launchMothershipHome(context);
				break;
			case PlayVideo:
				openVideo(context, settings, data);
				break;
			case Trailer:
				playTrailer(context);
				break;
			case OpenURL:
				openUrl(context, settings, data);
				break;
			case Settings:
				launchSettings(context);
				break;
			case ScavengerHunt:
				launchScavengerHunt(context, title);
				break;
			case SlackerRadio:
				launchRadio(context, settings, data);
				break;
			case ShowLighter:
				showLighter(context);
				break;
			case Trivia:
				launchTrivia(context, settings, data);
				break;
			case Weather:
				launchWeather(context, settings, fragment);
				break;
			case ChangeInstance:
				changeInstance(context, false, fragment);
				break;
			case SubMenu:
				showSubMenu(context, settings, data, fragment);
				break;
			case Slideshow:
				showFeedinatorSlideshow(context, title, data, fragment);
				break;
			case Custom:
				custom(context, settings, data);
				break;
			case CachedHTML:
				cachedHTML(context, title, data);
				break;
			case Timeline:
				showTimeline(context, title, data, isChildApp, currentMenuID);
				break;
			case OpenStoryView:
				showStoryView(context, data);
				break;
			case SocialLogin:
				showSocialLogin(context, data);
				break;
	        case ContactCapture:
	            openContactCapture(context, data);
	            break;
	        case TermsOfUse:
	            openTermsOfUse(context, data);
	            break;
	        case MusicPlayer:
	        	musicPlayer(context, settings, data, title);
	        	break;
	        case Ticketing:
	        	openTicketing(context, data, title);
	        	break;
	        case Collage:
	            showCollage(context, title, data, isChildApp, currentMenuID);
	            break;
	        case LighterVisualizer:
	        	openLighterVisualizer(context, data, title, isChildApp, currentMenuID);
	        	break;
	        case GlowStickVisualizer:
	        	openGlowStickVisualizer(context, data, title, isChildApp, currentMenuID);
	        	break;
	        case FullAudioPlayer:
	        	FullAudioPlayer(context, settings, data, title, isChildApp, currentMenuID);
	        	break;
			// Any DispatchActions value without a case lands here and gets a modal message through
			// the supplied fragment manager instead of silently doing nothing.
			default:
				MessageDialogFragment.newInstance("This menu type is not supported by this version. Please update to the latest version and try again.", "OK").show(fragment, "dialog");
				break;
		}
	}
	
	/**
	 * Static, so it resolves the package from the context argument rather than from the instance
	 * helper getPackageName(). It requires the "url" key and returns false without launching when
	 * it is absent.
	 */
	private static boolean cachedHTML(Context context, String title, PropertyBag data) {
		
		String url = "";
		
		try {
			url = data.getStringByKey("url");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid URL found");
			return false;
		}
		
		Intent intent = new Intent();
		// getClassName yields "<package>.activities.%1$s", and String.format fills in the simple
		// name, for example "com.obvavia.tasteofedmonton.activities.HTMLViewerActivity".
		intent.setClassName(context.getPackageName(), String.format(getClassName(context), "HTMLViewerActivity"));
		
		intent.putExtra("com.seedlabs.pagetitle", title);
		intent.putExtra("com.seedlabs.url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
	
	private boolean playTrailer(Context context) {
		Intent intent = new Intent();
		
		intent.setClassName(getPackageName(), String.format(getClassName(context), "RawMediaPlayerActivity"));
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Starts PhotoEditActivity with only the page title. If that activity is not registered, the
	 * ActivityNotFoundException is logged and swallowed, so the method still returns true.
	 */
	private boolean openPhotoEditor(Context context, SeedPreferences settings, String title, PropertyBag data) {
		
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.obvavia.tasteofedmonton.activities.PhotoEditActivity");
        intent.putExtra("com.seedlabs.pagetitle", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
        	context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	Log.e("Dispatch", "Activity not found, do you have the PhotoFlairPlugin library included in this project?");
        }
		
		return true;
	}
	
	/**
	 * The "filename" key is required. "annotationId" is optional and stays "" when missing, so
	 * MapActivity always receives both extras.
	 */
	private boolean launchMap(Context context, SeedPreferences settings, PropertyBag data) {
		
		String map = "";
		String annotation = "";
		
		try {
			map = data.getStringByKey("filename");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid map name found");
			return false;
		}
		try {
			annotation = data.getStringByKey("annotationId");
		} catch (JSONException e) {
			//no op
		}
		
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "MapActivity"));

		intent.putExtra("com.seedlabs.map", map);
		intent.putExtra("com.seedlabs.annotation", annotation);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
		
	}
	
	/**
	 * Launches CTMapsActivity. "MapId" is required. "DataType" and "DataTypeIndex" are optional
	 * but are written only as a pair: the extras are put after both reads succeed, so if the index
	 * key is missing neither extra is added.
	 */
	private boolean launchCTMaps(Context context, PropertyBag data) {
		DataType dataType = DataType.None;
		int dataTypeIndex = -1;
		long mapID;
		Intent intent = new Intent();
	
			
		// Unlike most handlers, this one builds the class name by concatenation into a ".maps"
		// subpackage rather than through the getClassName template.
		intent.setClassName(getPackageName(), getPackageName() + ".maps.CTMapsActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try {
			mapID = data.getLongByKey("MapId");
			intent.putExtra("com.obvavia.mapid", mapID);
		} catch (JSONException e) {
			Log.e("CTMaps Dispatch", "No Map ID specified.");
			return false;
		}
		
		try {
			dataType = DataType.fromInt(data.getIntByKey("DataType"));
			dataTypeIndex =  data.getIntByKey("DataTypeIndex");
			
			intent.putExtra("com.obvavia.datatype", dataType);
			intent.putExtra("com.obvavia.datatypeindex", dataTypeIndex);
		} catch (JSONException e) {
			Log.e("CTMaps Dispatch", "Either dataType or dataTypeIndex are missing");
		}
		
		//if there is a valid dataType and dataTypeIndex get the action source as well.
		if(!dataType.equals(DataType.None) && dataTypeIndex != -1){
			// Once a data type and index are given, "ActionSource" becomes mandatory. For example,
			// DataType 2 with DataTypeIndex 0 and no ActionSource makes the method return false
			// without starting the map.
			try {
				MapActionSource actionSource = MapActionSource.fromInt(data.getIntByKey("ActionSource"));
				intent.putExtra("com.obvavia.actionsource", actionSource);
			} catch (JSONException e) {
				Log.e("CTMaps Dispatch", "DataType/DataTypeIndex specified, but no ActionSource found");
				return false;
			}
		}
		
		try{
		int[] dataIDs = data.getIntArrayByKey("DataIds");
		intent.putExtra("com.obvavia.dataids", dataIDs);
		} catch (JSONException e) {
			Log.e("CTMaps Dispatch", "No valid dataIDs found");
		}
		
		// Optional single dynamic point. All four fields must parse before any extra is put, so a
		// partial object adds nothing and only logs.
		try
		{
			JSONObject dynamicPointsObj = data.getJSONObjectByKey("dynamicPoints");
			
			String title = dynamicPointsObj.getString("Title");
			String lat = dynamicPointsObj.getString("Lat");
			String lng = dynamicPointsObj.getString("Lng");
			String link = dynamicPointsObj.getString("Link");

			intent.putExtra("com.obvavia.dynamicpointtitle", title);
			intent.putExtra("com.obvavia.dynamicpointlat", lat);
			intent.putExtra("com.obvavia.dynamicpointlng", lng);
			intent.putExtra("com.obvavia.dynamicpointlink", link);
		} catch (JSONException e) {
			Log.e("CTMaps Dispatch", "No valid dynamicPointsObject found");
		}
		
		context.startActivity(intent);
		return true;
		
	}
	
	/**
	 * "showdashboard" defaults to 0 when absent. The menu id and child-app flag are forwarded so
	 * the featured list knows which menu and app context opened it.
	 */
	private boolean launchFeaturedList(Context context, SeedPreferences settings, String title, PropertyBag data, boolean isChildApp, int currentMenuID) {
		int showDashboard = 0;
		try {
			showDashboard = data.getIntByKey("showdashboard");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for showdashboard. 0 Default will be used");
		}
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "FeaturedContentActivity"));
		intent.putExtra("com.seedlabs.pagetitle", title);
		intent.putExtra("com.seedlabs.current_menu_id", currentMenuID);
		intent.putExtra("com.seedlabs.is_child_app", isChildApp);
		intent.putExtra("com.seedlabs.show_dashboard", showDashboard);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Destination precedence is url, then address, then lat/long. Every key is optional on its
	 * own, but at least one source must be usable or the method returns false.
	 */
	private boolean showDirections(Context context, SeedPreferences settings, PropertyBag data) {
		String url = "";
		String address = "";
		String lat= "";
		String lng= "";
		
		try {
			url = data.getStringByKey("url");
		} catch (JSONException e){
			//do nothing
		}
		
		try {
			address = data.getStringByKey("address");
		} catch (JSONException e){
			//do nothing
		}
		
		// Both coordinates share one try, so if "lat" is read but "long" is missing, lat keeps its
		// value and lng stays "", which makes the coordinate branch below unusable.
		try {
			lat = data.getStringByKey("lat");
			lng = data.getStringByKey("long");
		} catch (JSONException e){
			//do nothing
		}
		
		// The early exit covers the case where url and address are empty and at least one
		// coordinate is empty. For example, an address alone skips this test and the url branch,
		// and is handled by the address branch.
		if(StringUtils.isNullOrEmpty(url) && StringUtils.isNullOrEmpty(address) && (StringUtils.isNullOrEmpty(lat) ||StringUtils.isNullOrEmpty(lng))){
			Log.e("Dispatch", "No valid url, address, or lat//long found.");
			return false;
		}else if(!StringUtils.isNullOrEmpty(url)){
			// Strips this exact query fragment from a supplied url before viewing it; a url
			// without the fragment passes through unchanged.
			url = url.replace("saddr=Current%20Location&", "");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent); 
		}else if(!StringUtils.isNullOrEmpty(address)){
			// URL encoding turns spaces into '+', and the result is used as the daddr destination.
			String formattedAddress = String.format("http://maps.google.com/maps?f=d&daddr=%1$s", URLEncoder.encode(address));
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedAddress));
			context.startActivity(intent); 
		}else if(!StringUtils.isNullOrEmpty(lat) && !StringUtils.isNullOrEmpty(lng)){
			// Coordinates are inserted as the raw strings, for example lat "53.54" and long
			// "-113.49" give "daddr=53.54,-113.49".
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://maps.google.com/maps?daddr=%1$s,%2$s", lat, lng)));
			context.startActivity(intent);
		}
		
		return true;
	}
	
	/**
	 * Static and requires "url"; opening the link is handed to SeedUtils.launchUrl.
	 */
	private static boolean openUrl(Context context, SeedPreferences settings, PropertyBag data) {
		
		String url = "";
		
		try {
			url = data.getStringByKey("url");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid URL found");
			return false;
		}
		
		SeedUtils.launchUrl(context, url);
		return true;
	}
	
	private static boolean openVideo(Context context, SeedPreferences settings, PropertyBag data) {
		
		String url = "";
		
		try {
			url = data.getStringByKey("url");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid URL found");
			return false;
		}
		
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!url.contains("youtube")) {
        	// setDataAndType sets the same URI again together with the type, because a data-only
        	// intent carries no MIME type for resolution.
        	i.setDataAndType(Uri.parse(url), "video/*"); 
        }

        context.startActivity(i);
        return true;
	}
	
	private boolean launchSettings(Context context){
		Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getClassName(context), "SettingsActivity"));
        intent.putExtra("com.seedlabs.pagetitle", "Settings");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
	}
	
	private boolean launchScavengerHunt(Context context, String title){
		ScavHuntUtils.getInstance(context, true).launchScavHunt(context);
		return true;
	}
	
	/**
	 * Station id comes from "id" in the bag. It falls back to the "SlackerId" setting both when
	 * the key is missing and when its value is empty.
	 */
	private boolean launchRadio(Context context, SeedPreferences settings, PropertyBag data) {
		// Specific to Slacker Plugin
	
		String stationID = "";
		try {
			stationID = data.getStringByKey("id");
		} catch (JSONException e) {
			stationID = settings.getString("SlackerId", "");	
		}
		if(StringUtils.isNullOrEmpty(stationID)) stationID = settings.getString("SlackerId", "");
        Intent intent = new Intent();
        // The plugin activity is addressed under this app's package, so it is found only when the
        // plugin's activity is part of this package's build; otherwise the catch below logs and
        // the method still returns true.
        intent.setClassName(getPackageName(), "com.slacker.gui.SlackerRadioAndroidPlugin");
        intent.putExtra("com.seedlabs.slacker.stationid", stationID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	Log.e("Dispatch", "Activity not found, do you have the SlackerRadioPlugin library included in this project?");
        }
		return true;
	}
	
	/**
	 * Builds the weather dialog from the stored context and settings, the selected instance id and
	 * its time zone, and the selected skin; the settings parameter is not consulted.
	 */
	private boolean launchWeather(Context context, SeedPreferences settings, FragmentManager fragment) {
		new WeatherDialogControl(getContext(), getInstanceID(), getSettings(), getSkin(), Instance.getSelectedInstanceTimeZone(getSettings())).show(fragment, "weather_fragment");
		return true;
	}
	
	private boolean showLighter(Context context){
		Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.seedlabs.lighter.lighter");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
         context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
         Log.e("Dispatch", "Activity not found, do you have the LighterPlugin library included in this project?");
        }
        return true;
	}
	
	private boolean launchTrivia(Context context, SeedPreferences settings, PropertyBag data){
		Log.e("Dispatch", "Trivia not currently implemented.");
		return true;
	}
	
	/**
	 * Public entry point. A long "id" is required; without it nothing is started and false is
	 * returned.
	 */
	public boolean launchChildEventList(Context context, String title, PropertyBag data){
		long id;
		
		try {
			id = data.getLongByKey("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid child event ID");
			return false;
		}
		
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "ChildAppListActivity"));
		intent.putExtra("com.seedlabs.id", id);
		intent.putExtra("com.seedlabs.pagetitle", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Delegates to goToParentApp, which also finishes the given activity.
	 */
	private boolean launchMothershipHome(Activity context){
		goToParentApp(context);
		return true;
	}
	
	private boolean custom(Context context, SeedPreferences settings, PropertyBag data) {
		
		return true;
	}
	
	/**
	 * Starts SubMenuActivity for the given submenu id using the stored context. Unlike many
	 * handlers it adds no NEW_TASK flag.
	 */
	private boolean showSubMenu(Context context, SeedPreferences settings, PropertyBag data, FragmentManager fragment) {
	
		long subMenuID;
		try {
			// The submenu id is required, and it is passed as a long under the obvavia key.
			subMenuID = data.getLongByKey("id");
		} catch (JSONException e) {			
			Log.e("Dispatch", "No ID");
			return false;
		}	
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(getContext()), "SubMenuActivity"));
		intent.putExtra("com.obvavia.submenuid", subMenuID);
		getContext().startActivity(intent);

		return true;
	}

	
	/**
	 * EventInfoActivity in list form, given only a title. showEventInfoDetail opens the same
	 * activity with an id and no title.
	 */
	private void showEventInfo(Context context, String title) {
		
		Intent intent = new Intent();
		
		intent.setClassName(getPackageName(), String.format(getClassName(context), "EventInfoActivity"));
		intent.putExtra("com.seedlabs.pagetitle", title);
		context.startActivity(intent);
	}
	
	private boolean showEventInfoDetail(Context context, String title, PropertyBag data) {
		long id;
		
		try {
			id = data.getLongByKey("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid ID found");
			return false;
		}
		
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "EventInfoActivity"));
		intent.putExtra("com.seedlabs.id", id);
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Requires "feedgroupid" as a string. The layout resource id and the feed type value 132 are
	 * passed as extras for FeedinatorActivity to use.
	 */
	private boolean showFeed(Context context, String title, PropertyBag data, boolean isChildApp, int currentMenuID) {
		
		String groupID = "";
		
		try {
			groupID = data.getStringByKey("feedgroupid");
		} catch (JSONException e) {	
			Log.e("Dispatch", "No valid feed group ID found");
			return false;
		}
		
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "FeedinatorActivity"));
		intent.putExtra("com.seedlabs.pagetitle", title);
		intent.putExtra("com.seedlabs.activity_layout", R.layout.feedinator_list);
		intent.putExtra("com.seedlabs.feed_type", 132);
		intent.putExtra("com.seedlabs.group_id", groupID);
		intent.putExtra("com.seedlabs.current_menu_id", currentMenuID);
		intent.putExtra("com.seedlabs.is_child_app", isChildApp);
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Builds exactly the same FeedinatorActivity intent as showFeed from the same keys, so the two
	 * menu types currently open identical screens.
	 */
	private boolean showFeedGroup(Context context, String title, PropertyBag data, boolean isChildApp, int currentMenuID) {
		String groupID = "";
		
		try {
			groupID = data.getStringByKey("feedgroupid");
		} catch (JSONException e) {	
			Log.e("Dispatch", "No valid feed group ID found");
			return false;
		}
		
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "FeedinatorActivity"));
		intent.putExtra("com.seedlabs.pagetitle", title);
		intent.putExtra("com.seedlabs.activity_layout", R.layout.feedinator_list);
		intent.putExtra("com.seedlabs.feed_type", 132);
		intent.putExtra("com.seedlabs.group_id", groupID);
		intent.putExtra("com.seedlabs.current_menu_id", currentMenuID);
		intent.putExtra("com.seedlabs.is_child_app", isChildApp);
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Both "id" and "feedgroupid" are required. Together they locate a cached feed file, whose
	 * path is handed to ClassUtils.launchClass.
	 */
	private boolean showFeedinatorSlideshow(Context context, String title, PropertyBag data, FragmentManager fragment) {	
		String feedID = "";
		try {
			feedID = data.getStringByKey("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid feed ID found");
			return false;
		}
		
		String feedGroupID = "";
		try {
			feedGroupID = data.getStringByKey("feedgroupid");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid feedgroup ID found");
			return false;
		}
		
		// The cache subpath is "Feedinator/<group>/<feed>/" under the client event id from
		// settings (0 if unset). For example, group "7" and feed "12" give
		// ".../Feedinator/7/12/feed.json".
		File feedData = FileUtils.getFeedCacheDirectory(EventApplication.getContext(), getSettings().getInt("ClientEventID", 0), "feeds", "Feedinator/" + feedGroupID + "/" + feedID + "/", true, true);
		File file = new File(feedData, "feed.json");
		
		ClassUtils.launchClass(context, getSettings(), fragment, 1001, -1L,"Slide Show", file.getPath());
		
		return true;
	}
	
	/**
	 * "showdashboard" defaults to 0. The instance id comes from the bag when it is positive, and
	 * from the currently selected instance otherwise, including when the key is missing.
	 */
	protected boolean showTimeline(Context context, String title, PropertyBag data, boolean isChildApp, int currentMenuID) {
		int showDashBoard = 0;
		long instanceID;
		try {
			showDashBoard = data.getIntByKey("showdashboard");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for showdashboard. 0 Default will be used");
		}
		
		try {
			instanceID = data.getLongByKey("instanceid");
			// if the instance id is a default, use the selected instance instead.
			if (instanceID <= 0) {
				instanceID = Instance.getSelectedInstanceId(getSettings());
			}
		} catch (JSONException e) {
			instanceID = Instance.getSelectedInstanceId(getSettings());
		}
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "TimelineActivity"));
		// Mixed prefixes are intentional to match the receiver: title and instance use
		// "com.obvavia." keys while menu, child-app and dashboard use "com.seedlabs." keys.
		intent.putExtra("com.obvavia.pagetitle", title);
		intent.putExtra("com.obvavia.instance_id", instanceID);
		intent.putExtra("com.seedlabs.current_menu_id", currentMenuID);
		intent.putExtra("com.seedlabs.is_child_app", isChildApp);
		intent.putExtra("com.seedlabs.show_dashboard", showDashBoard);
		context.startActivity(intent);
		return true;
	}
	
	/**
	 * The "object" value is URL-decoded as UTF-8 ('+' becomes a space, %xx sequences become
	 * characters) and passed on as a JSON string. Any exception from the lookup, the decoding or
	 * the launch returns false.
	 */
	protected boolean showStoryView(Context context, PropertyBag data) {
		try {
			// get data
			String json = URLDecoder.decode(data.getStringByKey("object"), "UTF-8");
		
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), String.format(getClassName(context), "StoryDetailActivity"));
			intent.putExtra("com.seedlabs.json_object", json);
			context.startActivity(intent);
		}
		catch (Exception e) {
			Log.e("Dispatch", "showStoryView failed because 'object' wasn't found in the propertyBag");
			return false;
		}
         
        return true;
	}

	
	/**
	 * Requires an integer "type", forwarded as the API type. The activity is started for a result
	 * so the caller's Activity receives it under REQUEST_CODE_SOCIAL_LOGIN.
	 */
	protected boolean showSocialLogin(Activity context, PropertyBag data) {
		int apiType = 0;
		try {
			apiType = data.getIntByKey("type");
		} catch (JSONException e) {
			Log.e("Dispatch", "No api type specified.  Dispatch is looking for a property named type in the uri.");
			return false;
		}
		Intent intent = new Intent();
		
		intent.setClassName(getPackageName(), "com.obvavia.tasteofedmonton.sociallogin.SocialLoginActivity");
		intent.putExtra("com.obvavia.tasteofedmonton.sociallogin.apiType", apiType);
		context.startActivityForResult(intent, REQUEST_CODE_SOCIAL_LOGIN);
		return true;
	} 
    
    /**
     * The request code comes from the bag, so the caller chooses how to match the result. Without
     * "RequestCode" it returns before building any intent.
     */
    protected void openContactCapture(Activity context, PropertyBag data) {
        // Retrieve the request code from the properties
        int requestCode = -1;
        try {
            requestCode = data.getIntByKey("RequestCode");
        } catch (JSONException e) {
            Log.e("Dispatch", "No value found for RequestCode Key");
            return;
        }
        
        // Start the ActivityForResult
        Intent i = new Intent();
        // Resolves the class against the stored context rather than the context parameter; both
        // refer to the same constructor-supplied Activity.
        i.setClassName(getContext(), "com.obvavia.tasteofedmonton.contactcapture.ContactCaptureActivity");
        
        i.putExtra("ContactCaptureActivity.InitialPresentation", false);
        
        ((Activity)getContext()).startActivityForResult(i, requestCode);
    }
    
    /**
     * Same request-code contract as openContactCapture: a missing "RequestCode" means nothing is
     * launched.
     */
    protected void openTermsOfUse(Activity context, PropertyBag data) {
        // Retrieve the request code from the properties
        int requestCode = -1;
        try {
            requestCode = data.getIntByKey("RequestCode");
        } catch (JSONException e) {
            Log.e("Dispatch", "No value found for RequestCode Key");
            return;
        }
        
        // Start the ActivityForResult
        Intent i = new Intent();
        i.setClassName(context, "com.obvavia.tasteofedmonton.termsofuse.TermsOfUseActivity");
        ((Activity)getContext()).startActivityForResult(i, requestCode);
    }
    
    /**
     * Opens RadioFeedActivity with only the title; the bag and settings are not read.
     */
    private boolean musicPlayer(Context context, SeedPreferences settings, PropertyBag data, String title) {        	        
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getClassName(getContext()), "RadioFeedActivity"));
        intent.putExtra("com.seedlabs.pagetitle", title); 
        getContext().startActivity(intent);
        return true;
    }
    
    /**
     * "ticketing.tabindex" is optional and defaults to tab 0. The same key is reused as the extra
     * name for the receiving activity.
     */
    private boolean openTicketing(Context context, PropertyBag data, String pagetitle){
    	
    	int tabIndex = 0;
    	
    	try {
			tabIndex = data.getIntByKey("ticketing.tabindex");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("", e.toString());
		}
    	
    	
    	Intent intent = new Intent();
        intent.setClassName(getPackageName(), getPackageName() + ".ticketing.MyTicketsActivity");
        // setFlags replaces all flags with CLEAR_TOP alone, so an existing MyTicketsActivity in
        // the task is brought forward with the activities above it cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.obvavia.pagetitle", pagetitle);
        intent.putExtra("ticketing.tabindex", tabIndex);
        getContext().startActivity(intent);

		return true;
    }
    
    /**
     * Only "datatype" is required. Layout type, sort, action button source, data type index and
     * showdashboard each default to 0 when missing.
     */
    protected boolean showCollage(Activity context, String title, PropertyBag data, boolean isChildApp, int currentMenuID) {        
        int dataType;
        int dataTypeIndex = 0;
        int layoutType = 0;
        int sort = 0;
        int actionButtonSource = 0;
        
        try {
            layoutType = data.getIntByKey("layouttype");
        } catch (JSONException e) {
            Log.e("Dispatch", "No value found for Collage Layout Type");
        }
        try {
            sort = data.getIntByKey("sort");
        } catch (JSONException e) {
            Log.e("Dispatch", "No value found for Collage Sort");
        }
        try {
            actionButtonSource = data.getIntByKey("actionbuttonsource");
        } catch (JSONException e) {
            Log.e("Dispatch", "No value found for Collage Action Button Source");
        }
        
        try {
            dataType = data.getIntByKey("datatype");
        } catch (JSONException e) {
            Log.e("Dispatch", "No value found for Collage DataType");
            return false;
        }
        try {
            dataTypeIndex = data.getIntByKey("datatypeindex");
        } catch (JSONException e) {
            Log.e("Dispatch", "No value found for Collage DataType");
        }
        
        int showDashboard = 0;
		try {
			showDashboard = data.getIntByKey("showdashboard");
		} catch(JSONException e) {
			Log.e("Dispatch", "No value found for showdashboard. 0 Default will be used");
		}

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getClassName(context), "CollageActivity"));
        intent.putExtra("com.obvavia.pagetitle", title);
        intent.putExtra("com.obvavia.collage.data_type", dataType);
        intent.putExtra("com.obvavia.collage.data_type_index", dataTypeIndex);
        intent.putExtra("com.obvavia.current_menu_id", currentMenuID);
        intent.putExtra("com.obvavia.is_child_app", isChildApp);
        intent.putExtra("com.obvavia.collage.layout_type", layoutType);
        intent.putExtra("com.obvavia.collage.sort", sort);
        // Every extra here uses a "com.obvavia." key except show_dashboard, which keeps the
        // "com.seedlabs." key shared with the other list screens.
        intent.putExtra("com.seedlabs.show_dashboard", showDashboard);
        intent.putExtra("com.obvavia.collage.action_button_source", actionButtonSource);
        context.startActivity(intent);
        return true;
    }
    
    /**
     * Every bag value is optional: the ints default to -1 and the image paths to null. The ints
     * are converted through the visualizer enums' fromInt, and flame colours come from the
     * visualizer colour settings with fixed fallbacks.
     */
    private void openLighterVisualizer(Context context, PropertyBag data, String title, boolean isChildApp, int currentMenuID) {
		
		int speed = -1;
		int sensitivity = -1;
		int colorStyle = -1;
		int motion = -1;
		String lighterImage = null;
		String backgroundImage = null;
		
		try {
			speed = data.getIntByKey("speed");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for speed.");
		}
		try {
			sensitivity = data.getIntByKey("sensitivity");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for sensitivity.");
		}
		try {
			colorStyle = data.getIntByKey("colorstyle");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for colorstyle.");
		}
		try {
			motion = data.getIntByKey("motion");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for motion.");
		}
		try {
			lighterImage = data.getStringByKey("lighterimage");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for lighterimage.");
		}
		try {
			backgroundImage = data.getStringByKey("backgroundimage");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for backgroundimage.");
		}
		
		Lighter.Options options = new Lighter.Options();
		
		options.lighterImagePath = lighterImage;
		options.sensitivity = Sensitivity.fromInt(sensitivity);
		options.animation = Animation.fromInt(colorStyle);
		options.speed = Speed.fromInt(speed);
		// ColorUtils.parseColorSetting converts each stored string; the second argument to
		// getString is used only when the setting is absent.
		options.flameColorPrimary = ColorUtils.parseColorSetting(getSettings().getString("VisualizerColorPrimary", "4E210600"));
		options.flameColor2 = ColorUtils.parseColorSetting(getSettings().getString("VisualizerColorSecondary", "FF000000"));
		options.flameColor3 = ColorUtils.parseColorSetting(getSettings().getString("VisualizerColorHighlight", "00FF0000"));
		options.flameColor4 = ColorUtils.parseColorSetting(getSettings().getString("VisualizerColorShadow", "0000FF00"));
		
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "VisualizerActivity"));
		intent.putExtra("EXTRA_LIGHTER_PARCEL", options);
		// Motion is enabled only when the bag value is exactly 1; a missing key leaves -1 and
		// therefore disables it.
		intent.putExtra("EXTRA_MOTION_ENABLED", (motion == 1));
		intent.putExtra("EXTRA_BACKGROUND_IMAGE", backgroundImage);
		intent.putExtra("com.seedlabs.pagetitle", title);
		intent.putExtra("com.seedlabs.current_menu_id", currentMenuID);
		intent.putExtra("com.seedlabs.is_child_app", isChildApp);
		context.startActivity(intent);
	}
    
    /**
     * Same scheme as the lighter visualizer, with fewer options: only sensitivity, colour style
     * and stick image come from the bag, and each is optional.
     */
    private void openGlowStickVisualizer(Context context, PropertyBag data, String title, boolean isChildApp, int currentMenuID) {
		
		int sensitivity = -1;
		int colorStyle = -1;
		String glowStickImage = null;
		
		try {
			sensitivity = data.getIntByKey("sensitivity");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for sensitivity.");
		}
		try {
			colorStyle = data.getIntByKey("colorstyle");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for colorstyle.");
		}
		try {
			glowStickImage = data.getStringByKey("stickimage");
		} catch (JSONException e) {
			Log.e("Dispatch", "No value found for stickimage.");
		}
		
		GlowStick.Options options = new GlowStick.Options();
		
		options.glowStickImagePath = glowStickImage;
		options.sensitivity = Sensitivity.fromInt(sensitivity);
		options.animation = Animation.fromInt(colorStyle);
		// The fallbacks differ from the lighter's, so an app without visualizer colour settings
		// shows different default colours in the two visualizers.
		options.color1 = ColorUtils.parseColorSetting(getSettings().getString("VisualizerColorPrimary", "00FF0000"));
		options.color2 = ColorUtils.parseColorSetting(getSettings().getString("VisualizerColorSecondary", "0000FF00"));
		options.color3 = ColorUtils.parseColorSetting(getSettings().getString("VisualizerColorHighlight", "FF000000"));
		options.color4 = ColorUtils.parseColorSetting(getSettings().getString("VisualizerColorShadow", "00FFFF00"));
		
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(context), "VisualizerActivity"));
		intent.putExtra("EXTRA_GLOW_STICK_PARCEL", options);
		intent.putExtra("com.seedlabs.pagetitle", title);
		intent.putExtra("com.seedlabs.current_menu_id", currentMenuID);
		intent.putExtra("com.seedlabs.is_child_app", isChildApp);
		context.startActivity(intent);
	}
    
    /**
     * Both "clientid" and "url" are required. Either one missing returns false before any intent
     * is built.
     */
    private boolean FullAudioPlayer(Context context, SeedPreferences settings, PropertyBag data, String title, boolean isChildApp, int currentMenuID) {	       
	    	String clientID;
			try {
				clientID = data.getStringByKey("clientid");
			} catch (JSONException e) {
				Log.e("Dispatch", "No Client ID");
				return false;
			}
		
			String playListUrl;
			try {
				playListUrl = data.getStringByKey("url");
			} catch (JSONException e) {
				Log.e("Dispatch", "No PlayList URL");
				return false;
			}
        
		    Intent intent = new Intent();
		    intent.setClassName(getPackageName(), String.format(getClassName(getContext()), "FullAudioPlayerActivity"));
		    intent.putExtra("com.seedlabs.pagetitle", title);
		    intent.putExtra("com.seedlabs.is_child_app", isChildApp);
		    intent.putExtra("com.seedlabs.current_menu_id", currentMenuID);
		    intent.putExtra("ClientID", clientID); 
		    intent.putExtra("PlayListURL", playListUrl); 
		    context.startActivity(intent);
		    return true;
    }
    
	/**
	 * Ensures the child app's skin is present, then opens it. An existing folder with more than
	 * one entry, or one that cannot be listed, counts as installed. A folder with zero or one
	 * entry is deleted and downloaded again.
	 */
	public void downloadChildApp(Context context, FragmentManager fragment, PropertyBag data) {
		
		String id = "";
		
		try {
			id = data.getStringByKey("id");
		} catch (JSONException e) {
			Log.e("Dispatch", "No valid child event id found");
			return;
		}
		
		boolean download = true;
		
        // The skin for id "42" lives in "<skins cache>/42"; the path is built by hand so it
        // matches the folder that DownloadSkinAsyncTask fills.
        File cacheFolder = FileUtils.getCacheDirectory(context, "skins", false, true);
        StringBuilder sb = new StringBuilder(cacheFolder.getPath());
        sb.append(File.separator);
        sb.append(id);
        File skinFolder = new File(sb.toString());
        
		if (skinFolder.exists()) {
			
			File[] existingFiles = skinFolder.listFiles();
			
			// A listFiles() result of null also counts as installed, so an unreadable folder opens
			// the child app instead of triggering a download.
			if (existingFiles == null || existingFiles.length > 1) {
				download = false;
				
				showChild(id);
				
			} else {
		    
			    // Only plain files are removed; skinFolder.delete() below succeeds only if the
			    // folder ends up empty.
			    for (int i = 0; i < existingFiles.length; i++) {
			        existingFiles[i].delete();
			    }
			    
			    skinFolder.delete();
			}
		}
		
		if (download) {
			// Builds "<CloudDirectory>Skins/<id>_android_<density>.zip". For example, id "42" on a
			// 240 dpi screen gives "...Skins/42_android_xhdpi.zip".
			StringBuilder stringBuild = new StringBuilder();
		    stringBuild.append(getSettings().getString("CloudDirectory", ""));
		    stringBuild.append("Skins/");
		    stringBuild.append(id);
		    stringBuild.append("_android_");
		    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		    // DENSITY_MEDIUM is 160 dpi, so screens at or below it get the mdpi archive and every
		    // denser screen gets the xhdpi one.
		    if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
		        stringBuild.append("mdpi.zip");
		    } else {
		        stringBuild.append("xhdpi.zip");
		    }
	
		    DownloadSkinTask asyncTask = new DownloadSkinTask(id);
		    asyncTask.execute(stringBuild.toString());
		}
	}
	
	/**
	 * Non-static inner class, so it reaches the enclosing instance's mFragmentManager and
	 * showChild after the constructor has returned. The subfolder given here becomes the selected
	 * skin on success.
	 */
	class DownloadSkinTask extends DownloadSkinAsyncTask {

		private ProgressDialogFragment mDialog;
		private String mSubFolder;
		
		public DownloadSkinTask(String subFolder) {
			mSubFolder = subFolder;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		    // The progress dialog is shown before the download starts and made non-cancelable, so
		    // the user cannot dismiss it while files are being fetched.
		    mDialog = ProgressDialogFragment.newInstance("Downloading...", false);
		    mDialog.show(mFragmentManager, "dialog");
		    mDialog.setCancelable(false);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Assumes the fragment's dialog is a ProgressDialog. It may still be null before the
			// fragment creates it, and then the update is skipped.
			ProgressDialog dialog = (ProgressDialog) mDialog.getDialog();
			if (dialog != null) {
				
				// A value of -1 is the signal that downloading is done and copying has begun,
				// switching the dialog to an indeterminate spinner; any other value is a progress
				// amount.
				if (values[0] == -1) {
					dialog.setMessage("Copying files...");
					dialog.setIndeterminate(true);
				} else {
			        dialog.setProgress(values[0]);
				}
			}
		}
		
	    @Override
	    protected void onPostExecute(Boolean result) {
	       mDialog.dismiss();
	       
	       // Success opens the child app from the downloaded skin; failure leaves the current skin
	       // selected and shows an error dialog.
	       if (result) {
	    	   showChild(mSubFolder);    
	       } else {
	    	   MessageDialogFragment errorDialog = MessageDialogFragment.newInstance("An error occured while trying to download the app.  Please try again later.", "OK");
	    	   errorDialog.show(mFragmentManager, "dialog");
	       }
	    }
	    
	}
	
	/**
	 * Makes the child skin current. commit() writes "Selected_Skin" synchronously before that
	 * skin's settings are loaded and SubMainActivity is started.
	 */
	private void showChild(String subFolder){
        SeedPreferences.Editor editor = SeedPreferences.getGlobalSettings(mActivity).edit();
        editor.putString("Selected_Skin", subFolder);
        editor.commit();
        
        SeedPreferences.loadSettings(mActivity, subFolder);
        
        Intent intent = new Intent();
        intent.setClassName(mActivity.getPackageName(), String.format(getClassName(mActivity), "SubMainActivity"));
        mActivity.startActivity(intent);
	}
	
	/**
	 * Reverse of showChild: pending tracker hits are dispatched first, the client event id is
	 * restored as the selected skin, its settings are reloaded, and MainActivity is started.
	 */
	protected void goToParentApp(Activity activity) {
		SeedTracker.getInstance().dispatch();
		
		SharedPreferences.Editor editor = getGlobalSettings().edit();
		editor.putString("Selected_Skin", EventApplication.getClientEventID());
		editor.commit();
		
		SeedPreferences.loadSettings(getContext(), EventApplication.getClientEventID());
		
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(getContext()), "MainActivity"));
		// CLEAR_TOP with NEW_TASK removes activities above an existing MainActivity, and
		// NO_HISTORY keeps this MainActivity instance off the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getContext().startActivity(intent);
		
		// Finishing the caller prevents a return to the child app's screen with the back button; a
		// null activity is allowed and skips this step.
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Starts InstanceSelectorActivity from the stored context; the two extra parameters do not
	 * affect what is launched.
	 */
	public void changeInstance(Context context, boolean goHomeOnCancel, FragmentManager fragment) {
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(getContext()), "InstanceSelectorActivity"));
		getContext().startActivity(intent);
	}
	
	/**
	 * Returns a format template rather than a finished name: for package
	 * "com.obvavia.tasteofedmonton" it is "com.obvavia.tasteofedmonton.activities.%1$s", to be
	 * passed to String.format with an activity's simple name.
	 */
	private static String getClassName(Context context) {
		StringBuilder packageName = new StringBuilder(context.getPackageName());
		packageName.append(".activities.%1$s");
		return packageName.toString();
	}
	
	private SeedPreferences getSettings() {
		return mSettings;
	}

	private Context getContext() {
		return mActivity;
	}
	
	/**
	 * Package of the stored context, which the explicit intents use as the target package.
	 */
	private String getPackageName() {
		return getContext().getPackageName();
	}
	
	/**
	 * Skin currently selected in the global settings, passed to the weather dialog.
	 */
	private String getSkin() {
		return SeedPreferences.getSelectedSkin(getContext());
	}
	
	private SeedPreferences getGlobalSettings() {
		return SeedPreferences.getGlobalSettings(getContext());
	}
	
	/**
	 * Selected instance id as recorded in the stored settings, used by the weather dialog.
	 */
	protected long getInstanceID() {
		return Instance.getSelectedInstanceId(getSettings());
	}
	
}
