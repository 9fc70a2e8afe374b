package com.obvavia.tasteofedmonton;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.obvavia.tasteofedmonton.gimbal.GimbalManager;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.UrbanAirshipUtils;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

//TODO: Add your BugSense API key below in order to receive crash reports 
@ReportsCrashes(formKey = "", formUri = "http://www.bugsense.com/api/acra?api_key=YOUR_API_KEY", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class EventApplication extends MultiDexApplication {
	/**
	 * Set in onCreate and returned by getContext(); null until the application has been created.
	 */
	private static EventApplication mInstance;
	private static String mClientEventID = "";
	private static int mDatabaseVersion = -1;
	private static boolean applicationVisible;
	private static GimbalManager mGimbalManager;

	@Override
	public void onCreate() {
		Context context = this.getApplicationContext();
		//initialize ACRA for crash reporting, only in the main process
		if (isProcess(context.getPackageName())) {
			ACRA.init(this);
		}

		// ACRA.init runs before super.onCreate so crashes during the rest of start-up can be
		// reported.
		super.onCreate();
		mInstance = this;

		setUpImageLoader();

		// The client event id comes first: the selected skin, whose settings push setup reads,
		// defaults to it.
		setClientEventID("4767");

		// Any exception from push setup is swallowed, so start-up continues without it.
		try {
			UrbanAirshipUtils.setupUrbanAirship(this, SeedPreferences.getSettings(this));
		} catch (Exception e) {
		}

		mGimbalManager = new GimbalManager(this);
		registerActivityLifecycleCallbacks(new EventApplicationLifecycle(this, mGimbalManager));
	}

	private void setUpImageLoader() {
		// Create global configuration and initialize ImageLoader with this configuration
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		// Memory cache limit is 10 * 1024 * 1024 = 10,485,760 bytes and disc cache 50 * 1024 *
		// 1024 = 52,428,800 bytes; RGB_565 stores 2 bytes per pixel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions)
				.threadPoolSize(3).memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024)).discCacheSize(50 * 1024 * 1024).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Returns true only when the running process list has an entry with this process's pid and the
	 * given name; false if no entry matches.
	 */
	protected boolean isProcess(String processName) {
		ActivityManager actMgr = (ActivityManager) getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = actMgr.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : appList) {
			if (info.pid == android.os.Process.myPid() && processName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	public static Context getContext() {
		return mInstance;
	}

	public void setClientEventID(String id) {
		mClientEventID = id;
	}

	public static String getClientEventID() {
		return mClientEventID;
	}

	/**
	 * Sets the version of the database that is currently in use
	 * 
	 * @param version
	 */
	public static void setDatabaseVersion(int version) {
		mDatabaseVersion = version;
	}

	/**
	 * Returns the version of the database that is currently in use
	 * 
	 * @param context A valid context in which to pull the version of the database from
	 * @return int; The version of the database currently in use
	 */
	public static int getDatabaseVersion(Context context) {
		// -1 marks "not loaded yet", so the version is read from files only on the first call and
		// cached afterwards.
		if (mDatabaseVersion == -1) {
			setDatabaseVersion(FileUtils.getLatestDatabaseVersion(context));
		}
		return mDatabaseVersion;
	}

	public static boolean isApplicationVisible() {
		return applicationVisible;
	}

	public static GimbalManager getGimbalManager() {
		return mGimbalManager;
	}

	/**
	 * Called per activity resume; marks the app visible and sends the push location using the
	 * given settings.
	 */
	public static void onActivityResumed(Context context, SeedPreferences settings) {
		applicationVisible = true;
		UrbanAirshipUtils.sendUrbanAirshipLocation(settings);
	}

	/**
	 * Clears visibility on every pause; a following resume sets it again.
	 */
	public static void onActivityPaused(Context context, SeedPreferences settings) {
		applicationVisible = false;
	}
}
