/*
 * Base activity lifecycle: onCreate loads the global settings, the selected skin and its settings,
 * then builds the class-name and skin-path templates and the analytics parameters. It registers a
 * receiver that finishes the activity on the clear-stack broadcast, and onDestroy unregisters it.
 * onStart opens a FlurryAgent session when the settings hold a key; onResume and onPause start and
 * end a timed event; onStop closes the session. Sub-activities launched through launchSubActivity
 * are matched back to their callbacks by request code in onActivityResult. Each lifecycle method
 * notifies the registered BaseFragmentActivityCallbacks as its last step.
 */
package com.obvavia.tasteofedmonton.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.AppConstants;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.IBaseActivity;
import com.obvavia.tasteofedmonton.activities.interfaces.IResultCallback;
import com.obvavia.tasteofedmonton.controllers.CTMenuControl;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentImage;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerClear;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.fragments.SlidingMenuFragment;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.ClassUtils;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.obvavia.tasteofedmonton.util.UrbanAirshipUtils;
import com.flurry.android.FlurryAgent;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * All other activities are created as direct or indirect sub-classes of this class. It sets up settings,
 * analytics and the sliding menu, and finishes itself when the clear-stack broadcast is received.
 */
@SuppressLint("Registered")
@SuppressWarnings({"deprecation","rawtypes"})
public abstract class BaseFragmentActivity extends TrackedFragmentActivity implements IBaseActivity {
	// Key under which the selected instance id is put into mParams, the parameter map sent with
	// the timed analytics event.
	public static final String FLURRY_PARAM_INSTANCE_ID = "instance_id";

	public static final int ACTIONBAR_POS_SEARCH = 0;
	public static final int ACTIONBAR_POS_FILTER = 1;
	public static final int ACTIONBAR_POS_SYNC = 2;
	// Used as both the menu item id and its order value, and matched by id in
	// onOptionsItemSelected.
	protected static final int ACTIONBAR_POS_MYSCHED = 10;

	protected String mClassName;
	protected String mSkinPath;
	protected String mVersionName;
	protected String mPackageName;
	protected View mRoot;
	protected Drawable mProgressDrawable;
	protected SeedPreferences mGlobalSettings;
	// Maps each request code drawn in launchSubActivity to its callback until onActivityResult
	// receives RESULT_OK or RESULT_CANCELED for it.
	protected SparseArray<IResultCallback> mCallbackMap = new SparseArray<IResultCallback>();
	//Flurry Members
	protected String mSkin;
	protected String mFlurryKey;
	protected BroadcastReceiver mCloseActivityReceiver;
	// Created in onCreate, so addFlurryParam can only be called once onCreate has passed that
	// point.
	protected HashMap<String,String> mParams = null;

	// True between onResume and onPause, false otherwise.
	protected boolean mLiving;
	protected boolean mIsChildApp;
	protected String mAnalyticString = "";

	protected SlidingMenu mSlidingMenu;
	// Notified in registration order; a callback added twice is notified twice.
	protected ArrayList<BaseFragmentActivityCallbacks> mListeners = new ArrayList<>();

	public void onCreate(Bundle savedInstanceState)  {
		MemoryManager.activityCreate(this);
		mGlobalSettings = SeedPreferences.getGlobalSettings(this);
		mSkin= SeedPreferences.getSelectedSkin(this);
		// Settings are stored before super.onCreate runs, so getSettings() already returns them
		// for any code that call reaches.
		setSettings(SeedPreferences.getSettings(this, mSkin));
        super.onCreate(savedInstanceState);
        mPackageName = getPackageName();
		StringBuilder strBldr = new StringBuilder(mPackageName);
		strBldr.append(".activities.%1$s");
		// Format template for activity class names, e.g. formatting it with "SettingsActivity"
		// yields the package name followed by ".activities.SettingsActivity".
		mClassName = strBldr.toString();
		strBldr = new StringBuilder(FileUtils.getCacheDirectory(this, "skins", false, true).getPath());
		strBldr.append("/");
		strBldr.append(mSkin);
		strBldr.append("/%1$s");
		// Format template for a file inside the selected skin's folder in the "skins" cache
		// directory.
		mSkinPath = strBldr.toString();
		try {
			mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			try {
				// Falls back to the version code as text, and to an empty string if the package
				// lookup also fails.
				mVersionName = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			} catch (NameNotFoundException ex) {
				mVersionName = "";
			}
		}

		// Set the action bar text color
		// This relies upon an id ("action_bar_title") that is hidden on the SDK.
		// Should the action bar internals change, this could cause a problem.
        @SuppressLint("InternalInsetResource") int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        // getIdentifier returns 0 when no such id exists, in which case the title color is left as
        // it is.
        if (titleId != 0) {
            try {
                TextView yourTextView = (TextView) findViewById(titleId);
                if(yourTextView != null){
                    yourTextView.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("TitleColor", "FF40FF00")));
                }
            } catch (ClassCastException e) {
                Log.e("ActionBar", "Cannot cast ActionBarTitle to a TextView. This could indicate a layout change");
            }
        }

    	mParams = new HashMap<>();
		long instanceId = Instance.getSelectedInstanceId(getSettings());
		// The instance id is added only when it is positive.
		if(instanceId > 0)
			addFlurryParam(FLURRY_PARAM_INSTANCE_ID, String.valueOf(instanceId));
		mCloseActivityReceiver = new BroadcastReceiver() {            
            @Override
            public void onReceive(Context context, Intent intent) {
            	finish();
            }
        };
        IntentFilter exceptionFilter = new IntentFilter();
        exceptionFilter.addAction("com.package.ACTION_CLEARSTACK");
        // Each activity registers its own receiver, so one broadcast of this action finishes every
        // activity that is still registered.
        registerReceiver(mCloseActivityReceiver, exceptionFilter);

		notifyOnCreate();
	}

	public void onStart()  {
		super.onStart();
		if(mGlobalSettings == null) {
			mGlobalSettings = SeedPreferences.getGlobalSettings(this);
			mSkin = SeedPreferences.getSelectedSkin(this);
		}
		if(getSettings() == null)
			setSettings(SeedPreferences.getSettings(this, mSkin));
		// The key is read here and not in onCreate, so onResume, onPause and onStop rely on
		// onStart having run first.
		mFlurryKey = getSettings().getString("FlurryAPIKeyAndroid", null);
		if (!StringUtils.isNullOrEmpty(mFlurryKey)) {
			new FlurryAgent.Builder().withCaptureUncaughtExceptions(false).build(this, mFlurryKey);
			FlurryAgent.onStartSession(this);
		}
		notifyOnStart();
	}

	public void onResume() {
		MemoryManager.activityResume(this);
		setLiving(true);
		super.onResume();
		if (!StringUtils.isNullOrEmpty(mFlurryKey)) {
			// Nothing is logged unless a subclass has called setAnalyticString with a non-empty
			// value before this point.
			if(!StringUtils.isNullOrEmpty(mAnalyticString)) {
				FlurryAgent.logEvent(mAnalyticString, mParams, true);				
			}
		}
		notifyOnResume();
	}

	public void onPause() {
		setLiving(false);
		super.onPause();
		if (!StringUtils.isNullOrEmpty(mFlurryKey)) {
			if(!StringUtils.isNullOrEmpty(mAnalyticString)) {
				// Ends the timed event started in onResume under the same two conditions, so
				// starts and ends stay paired.
				FlurryAgent.endTimedEvent(mAnalyticString);
			}
		}
		MemoryManager.activityPause(this);
		notifyOnPause();
	}

	protected void onDestroy()  {
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(mCloseActivityReceiver);
		super.onDestroy();
		MemoryManager.activityDestroy(this);
		notifyOnDestroy();
	}

	public void onStop() {
		super.onStop();
		if (!StringUtils.isNullOrEmpty(mFlurryKey))
			FlurryAgent.onEndSession(this);
		MemoryManager.activityStop(this);
		notifyOnStop();
	}

	protected abstract boolean containsActionBar();

	public boolean onCreateOptionsMenu(Menu menu){
		// The menu is shown only if the subclass reports an action bar; its My Schedule button only
		// if the subclass asks for it.
		if (containsActionBar() && showMySchedButtonInActionBar()) {
			menu.add(Menu.NONE, ACTIONBAR_POS_MYSCHED, ACTIONBAR_POS_MYSCHED, R.string.my_schedule)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		// Returning false stops the menu from being shown at all.
		return containsActionBar();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ACTIONBAR_POS_MYSCHED) {
			onMySchedulePressed();
			return true;
		}
		// Any item other than My Schedule is reported as not handled.
		return false;
	}
	public void onMySchedulePressed() {
		ClassUtils.launchClass(this,getSettings(),getSupportFragmentManager(),DataType.Event.toInt(),-1L,"My Schedule","showMySchedule");
	}

	@Override
	public void launchSubActivity(@SuppressWarnings("rawtypes") Class subActivityClass, IResultCallback callback){
		Intent i = new Intent(this, subActivityClass);
		launchSubActivity(i, callback);
	}
	@Override
	public void launchSubActivity(Intent i, IResultCallback callback){
		// The request code is a random value from 0 to 65534 and also serves as the key in
		// mCallbackMap.
		int correlationId = new Random().nextInt(65535); 
		mCallbackMap.put(correlationId, callback);
		startActivityForResult(i, correlationId);
	}
	@Override
	protected void onActivityResult(int correlationId, int resultCode, Intent data){
		IResultCallback callback = mCallbackMap.get(correlationId);
		if(callback!=null){
			// A result code other than OK or CANCELED calls no callback and leaves the entry in
			// the map.
			switch(resultCode){
				case  Activity.RESULT_OK:
					callback.resultOk(data); 
					mCallbackMap.remove(correlationId);
					break;
				case Activity.RESULT_CANCELED:
					callback.resultCancel(data);
					mCallbackMap.remove(correlationId);
					break;
				default:
					break;
			}
		}
		// The superclass is called for every request code, including ones with no matching
		// callback.
		super.onActivityResult(correlationId, resultCode, data);
	}

	public void openInstancePicker(){
		Intent intent = new Intent();
		// Builds the target class name from the template set in onCreate, so this needs onCreate
		// to have run.
		intent.setClassName(getPackageName(), String.format(getClassName(),"InstanceSelectorActivity"));
		startActivity(intent);
	}

	public void openSettings(){
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getClassName(),"SettingsActivity"));
		intent.putExtra("com.seedlabs.pagetitle", "Settings");
		intent.putExtra("com.obvavia.tasteofedmonton.skin", "");
		startActivity(intent);
	}

	// The first call caches this bar's indeterminate drawable; later calls put the cached drawable
	// on the given bar and restart it when it is an AnimationDrawable.
	protected void showLoading(ProgressBar v) {
		v.setIndeterminate(true);
		if(mProgressDrawable == null) {
			mProgressDrawable = v.getIndeterminateDrawable();
		} else {
			v.setIndeterminateDrawable(mProgressDrawable);
			if(mProgressDrawable instanceof AnimationDrawable)
				((AnimationDrawable) mProgressDrawable).start();
		}
		v.setVisibility(View.VISIBLE);
	}


	protected abstract boolean showMySchedButtonInActionBar();


	@SuppressWarnings("deprecation")
	protected void setupSlidingMenu(int menuType, int pageType, boolean showSearchButton, boolean showTitleInActionBar, int menuTouchMode, String pageTitleText) {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setTouchModeAbove(menuTouchMode);
		mSlidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(.35f);
		// Attaches the menu to the whole window rather than to the content view only.
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mSlidingMenu.setMenu(R.layout.sliding_menu_fragment);
		// This branch needs isChildApp() to be false, so the isChildApp() value passed inside it
		// is always false.
		if (AppConstants.SUPPORTS_FROYO && !FileUtils.isInstalledOnSDCard(this) && !isChildApp())
			UrbanAirshipUtils.checkUrbanAirship(getSettings(), isChildApp(), getSkin(), this);
		// Menu type 2 uses the sliding menu fragment; anything else builds the CT menu directly
		if(menuType == 2) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_menu_wrapper, new SlidingMenuFragment(pageType, isChildApp()));
			ft.commit();
		} else {
			LinearLayout l = (LinearLayout)mSlidingMenu.findViewById(R.id.sliding_menu);
			Drawable drawable = FileUtils.getDrawable(this,"back_slideout.png");
			l.setBackgroundDrawable(drawable);
			CTContainerClear slideoutlogo = new CTContainerClear(this);
			slideoutlogo.setTopMargin(0);
			slideoutlogo.init();
			CTComponentImage logo = new CTComponentImage(this, slideoutlogo,true);
			logo.setImageDrawable(FileUtils.getDrawable(this, "slideout_logo.png"));
			slideoutlogo.addView(logo);
			LinearLayout slideoutlogowrapper = (LinearLayout)mSlidingMenu.findViewById(R.id.main_menu_logo_wrapper);
			slideoutlogowrapper.addView(slideoutlogo);
			// Builds the menu entries into the same wrapper that menu type 2 fills with
			// SlidingMenuFragment.
			CTMenuControl.buildCTMenu(this, mSlidingMenu.findViewById(R.id.main_menu_wrapper), isChildApp(), 0);
		}
	}

	protected SeedPreferences getGlobalSettings() {
		return mGlobalSettings;
	}

	protected void setAnalyticString(String analyticString) {
		mAnalyticString = analyticString;
	}

	protected void setRootView(View view) {
		mRoot = view;
	}

	protected void setIsChildApp(boolean isChildApp) {
		mIsChildApp = isChildApp;
	}

	protected boolean isChildApp() {
		return mIsChildApp;
	}

	protected void setLiving(boolean living) {
		mLiving = living;
	}

	protected boolean isLiving() {
		return mLiving;
	}

	protected View getRootView() {
		return mRoot;
	}

	protected String getClassName() {
		return mClassName;
	}

	public String getSkinPath() {
		return mSkinPath;
	}

	protected String getSkin() {
		return mSkin;
	}

	protected String getFlurryKey() {
		return mFlurryKey;
	}

	protected String addFlurryParam(String key, String value) {
		// Returns the value previously stored under the key, or null if there was none.
		return mParams.put(key, value);
	}

	protected String getVersionName() {
		return mVersionName;
	}

	public interface BaseFragmentActivityCallbacks {
		void onCreate();
		void onStart();
		void onResume();
		void onPause();
		void onStop();
		void onDestroy();
	}


	public void addBaseFragmentActivityCallback(BaseFragmentActivityCallbacks callback) {
		// mListeners is iterated directly, so adding or removing a listener from inside a callback
		// makes the ArrayList iterator throw ConcurrentModificationException.
		mListeners.add(callback);
	}

	public void removeBaseFragmentActivityCallback(BaseFragmentActivityCallbacks callback) {
		// Removes only the first occurrence of a callback that was added more than once.
		mListeners.remove(callback);
	}

	protected void notifyOnCreate() {
		for(BaseFragmentActivityCallbacks listener : mListeners) {
			listener.onCreate();
		}
	}

	protected void notifyOnStart() {
		for(BaseFragmentActivityCallbacks listener : mListeners) {
			listener.onStart();
		}
	}

	protected void notifyOnStop() {
		for(BaseFragmentActivityCallbacks listener : mListeners) {
			listener.onStop();
		}
	}

	protected void notifyOnResume() {
		for(BaseFragmentActivityCallbacks listener : mListeners) {
			listener.onResume();
		}
	}

	protected void notifyOnPause() {
		for(BaseFragmentActivityCallbacks listener : mListeners) {
			listener.onPause();
		}
	}

	protected void notifyOnDestroy() {
		for(BaseFragmentActivityCallbacks listener : mListeners) {
			listener.onDestroy();
		}
	}
}
