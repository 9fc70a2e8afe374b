package com.obvavia.tasteofedmonton.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.asynctasks.DBUpdateAsyncTask;
import com.obvavia.tasteofedmonton.asynctasks.UpdateAdsAsyncTask;
import com.obvavia.tasteofedmonton.asynctasks.UpdateAssetsAsyncTask;
import com.obvavia.tasteofedmonton.enums.AdDisplayFlags;
import com.obvavia.tasteofedmonton.maps.UpdateMapAssetsAsyncTask;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manages the global state of the update tasks and broadcasts notifications
 * related to that state as needed.
 */

public class UpdateHelper {
	
	public static final String UPDATE_HELPER_NOTIFICATION = "UpdateHelperNotification";
	public static final String UPDATE_OPERATION_COUNT = "UpdateOperationCount";

	/**
	 * All state is static and shared by every caller; the constructor resets it, so only the first
	 * getInstance call sets it up.
	 */
	private static UpdateHelper mInstance;
	private static Activity mActivity;
	
	public static int numUpdateOperations;
	private static UpdateAdsAsyncTask mUpdateAdsTask;
	private static DBUpdateAsyncTask mUpdateTask;
	private static UpdateAssetsAsyncTask mUpdateAssetsTask;
	private static UpdateMapAssetsAsyncTask mUpdateMapAssetsTask;
	
	/**
	 * The set of names of tables downloaded as updates. This is sent with the notification to notify. I use a set to prevent duplicates.
	 */
	private static Set<String> mUpdatedTables;
	
    private static List<String> mSqlCommandSet;

	public UpdateHelper(Activity activity) {
		mActivity = activity;
		// Order matters: the first match wins, so "TABLE IF NOT EXISTS " must come before "TABLE "
		// or "IF" would be taken as the table name.
		mSqlCommandSet =  Arrays.asList("TABLE IF NOT EXISTS ", "TABLE ", "UPDATE ", "FROM ", "INTO ", "DROP");
		mUpdatedTables = new HashSet<String>();
		numUpdateOperations = 0;
	}
	
	public static UpdateHelper getInstance(Activity activity) {
		return mInstance = (mInstance == null) ? new UpdateHelper(activity) : mInstance;
	}
	
	
	public static void checkForUpdates(Context context)
	{
		final String BASE_URL = SeedPreferences.getSettings(context).getString("CloudDirectory", "");
		final String SKIN = SeedPreferences.getSelectedSkin(context);
		
		// Test mode
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean testMode = prefs.getBoolean("test_mode", false);
        
        // Ads are fetched if any ad or interstitial flag is set, for either the main screen or
        // list pages.
        Boolean adsEnabledMain = SeedPreferences.hasFlagWithKey("AdsEnabledFor", AdDisplayFlags.Main);
		Boolean adsEnabledLists = SeedPreferences.hasFlagWithKey("AdsEnabledFor", AdDisplayFlags.ListPages);
		Boolean interstitialsEnabledMain = SeedPreferences.hasFlagWithKey("InterstitialsEnabledFor", AdDisplayFlags.Main);
		Boolean interstitialsEnabledLists = SeedPreferences.hasFlagWithKey("InterstitialsEnabledFor", AdDisplayFlags.ListPages);
		
		// Update Ads
		if(adsEnabledMain || adsEnabledLists || interstitialsEnabledLists || interstitialsEnabledMain)
		{
			StringBuilder url = new StringBuilder(BASE_URL);
			// The URL holds format placeholders; "%2$s" and "%1$s" are filled later from params,
			// whose first entry is the skin.
			url.append("Ads/ads-%2$s");
			if(testMode)
				url.append("-test");
			url.append(".xml");
			
			String[] params = { SKIN, url.toString() };
			// Each task starts only if one of its kind is not already running, so repeated calls
			// do not stack downloads.
			if (!UpdateAdsAsyncTask.isRunning()) {
				mUpdateAdsTask = new UpdateAdsAsyncTask();
				mUpdateAdsTask.execute(params);
			}
		}
		
		// Update Data
		StringBuilder url = new StringBuilder(BASE_URL);
		url.append("Updates/%1$s-%2$s");
		if(testMode)
			url.append("-test");
		url.append(".xml");

		String[] params = { SKIN, url.toString() };
		if (!DBUpdateAsyncTask.isRunning()) {
			mUpdateTask = new DBUpdateAsyncTask();
			mUpdateTask.execute(params);
		}
		
		// Update Assets
	   if (!UpdateAssetsAsyncTask.isRunning()) {
			mUpdateAssetsTask = new UpdateAssetsAsyncTask();
			mUpdateAssetsTask.execute(new String[1]);
		}
	   
	   // Update Map Assets
	   if (!UpdateMapAssetsAsyncTask.isRunning()) {
		   // The map task uses the Activity saved by getInstance, so getInstance must have been
		   // called first.
		   mUpdateMapAssetsTask = new UpdateMapAssetsAsyncTask(mActivity);
		   mUpdateMapAssetsTask.execute();
		}
		
	}
	
	/**
	 * Returns true only if every started task accepted cancellation; the map assets task is not
	 * cancelled here.
	 */
	public static boolean cancelUpdates(boolean mayInterruptIfRunning)
	{
		boolean cancel = true;
		if(mUpdateTask != null)
		{
			cancel &= mUpdateTask.cancel(mayInterruptIfRunning);
		}
		
		if(mUpdateAdsTask != null)
		{
			cancel &= mUpdateAdsTask.cancel(mayInterruptIfRunning);
		}
		
		if(mUpdateAssetsTask != null)
		{
			cancel &= mUpdateAssetsTask.cancel(mayInterruptIfRunning);
		}
		return cancel;
	}
	
	public static void postUpdateManagerNotification()
	{
		Intent notification = new Intent(UPDATE_HELPER_NOTIFICATION);
		
		// Loop through the tables that we updated, and add those as keys to the Intent Extra and set their values to true. This notifies anything listening of which tables we have updated. 
		for(String tableName: mUpdatedTables) {
			notification.putExtra(tableName, true);
		}
		
		notification.putExtra(UPDATE_OPERATION_COUNT, numUpdateOperations);
		LocalBroadcastManager.getInstance(mActivity).sendBroadcast(notification);
		
		// Reset the set of updated tables
		if(numUpdateOperations == 0) {
			mUpdatedTables = new HashSet<String>();
		}
		
	}
	
    public void scanForTableNamesInSQLString(String fullSqlStr)
    {
    	if(fullSqlStr.contains("Settings")) {
    		SeedPreferences.loadSettings(EventApplication.getContext(), SeedPreferences.getSelectedSkin(EventApplication.getContext()));
    	}
    	
    	// Only text before the first "(" is scanned, e.g. "CREATE TABLE Foo (a INT DEFAULT (0))"
    	// becomes "CREATE TABLE Foo ".
    	String sqlStr =  fullSqlStr.split("\\(")[0]; // There could be parenthesis in the constraint statements or DEFAULT VALUES. Strip that out to prevent issues
    	for(String sqlCommand: mSqlCommandSet) {
    		if(sqlStr.contains(sqlCommand)) {
    			// We've found the SQL command at hand, split on the command to find the table name
    			String[] split = sqlStr.split(sqlCommand);
    			if(split.length > 1) {
    				// The name is the first word after the command, e.g. "INSERT INTO [Foo]
    				// VALUES" gives "[Foo]", cleaned to "Foo".
    				String[] tableSplit = split[1].split(" ");
    				if(tableSplit.length > 0) {
			    		String tableName = sanitizeTableName(tableSplit[0]);
			    		mUpdatedTables.add(tableName);		
			    		break; // the first matching command wins
    				} else {
        				Log.d(DBUpdateAsyncTask.class.getSimpleName(),  "WARNING: Unexpected string split results of SQL.");
    				}
        		} else {
    				Log.d(DBUpdateAsyncTask.class.getSimpleName(),  "WARNING: Unexpected string split results of SQL.");
    			}
    		}
    	}
    	
    }
    
    private String sanitizeTableName(String tableName) {
    	// Strips newlines, double quotes and square brackets so quoted and bare names count as the
    	// same table.
    	return tableName.replace("\n","").replace("\"", "").replace("[", "").replace("]", "");
    }
    
    
}
