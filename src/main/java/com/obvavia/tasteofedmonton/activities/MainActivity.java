/*
 * Runs the app's main menu screen. onCreate builds a skinned layout from image files under the
 * skin path and from feature flags, and refreshFragment either shows a menu control or, for menu
 * types 0 and 2, launches the first menu item and finishes. onResume requests ads, checks for an
 * app update and starts the ticker feed task, then calls refreshActivity, which starts the feature
 * cursor loader and the weather download whose rows reach the screen through onLoadFinished. A
 * Handler cycles the feature pager every five seconds, from a feature load or refreshActivity
 * until onPause. The inner AsyncTask subclasses feed their results back into refreshTicker,
 * loadWeatherCursor and showChild, and a local broadcast receiver rebuilds the menu only between
 * onResume and onPause.
 */
package com.obvavia.tasteofedmonton.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.OnItemSelectedListener;
import com.obvavia.tasteofedmonton.adapters.FeatureStatePagerCursorAdapter;
import com.obvavia.tasteofedmonton.advertisements.AdHandler;
import com.obvavia.tasteofedmonton.advertisements.AdType;
import com.obvavia.tasteofedmonton.advertisements.Advertisement;
import com.obvavia.tasteofedmonton.advertisements.InterstitialAd;
import com.obvavia.tasteofedmonton.asynctasks.DownloadSkinAsyncTask;
import com.obvavia.tasteofedmonton.asynctasks.UpdateAppAsyncTask;
import com.obvavia.tasteofedmonton.asynctasks.UpdateFeedAsyncTask;
import com.obvavia.tasteofedmonton.asynctasks.UpdateWeatherAsyncTask;
import com.obvavia.tasteofedmonton.controllers.CTMenuControl;
import com.obvavia.tasteofedmonton.controllers.WeatherDialogControl;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;
import com.obvavia.tasteofedmonton.drawables.LogoImageView;
import com.obvavia.tasteofedmonton.enums.AdDisplayFlags;
import com.obvavia.tasteofedmonton.enums.DispatchActions;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.fragments.dialogs.AppUpdateDialogFragment;
import com.obvavia.tasteofedmonton.fragments.dialogs.InterstitialDialogFragment;
import com.obvavia.tasteofedmonton.fragments.dialogs.MessageDialogFragment;
import com.obvavia.tasteofedmonton.fragments.dialogs.NoSkinDialogFragment;
import com.obvavia.tasteofedmonton.fragments.dialogs.ProgressDialogFragment;
import com.obvavia.tasteofedmonton.gimbal.GimbalDAO;
import com.obvavia.tasteofedmonton.gimbal.GimbalOptInActivity;
import com.obvavia.tasteofedmonton.holders.FeatureHolder;
import com.obvavia.tasteofedmonton.models.Feed;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.models.Story;
import com.obvavia.tasteofedmonton.models.VersionDataset;
import com.obvavia.tasteofedmonton.util.ClassUtils;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.obvavia.tasteofedmonton.util.Ticker;
import com.obvavia.tasteofedmonton.util.UrbanAirshipUtils;
import com.obvavia.tasteofedmonton.views.CountdownView;
import com.obvavia.tasteofedmonton.views.GenericImageViewButton;
import com.obvavia.tasteofedmonton.xml.VersionXMLHandler;
import com.obvavia.tasteofedmonton.xml.WeatherXMLHandler;
import com.flurry.android.FlurryAgent;
import com.ralrelix.android.CommunicationManager;
import com.ralrelix.android.PlaceManager;
import com.google.analytics.tracking.android.SeedTracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.viewpagerindicator.CirclePageIndicator;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Serves as the callback for two cursor loaders, as the item-selection listener for the menu and
 * as the listener AdHandler calls when an ad is ready.
 */
public class MainActivity extends BaseFragmentActivity implements OnItemSelectedListener,
        LoaderManager.LoaderCallbacks<Cursor>, AdHandler.AdLoadListener {

    /**
     * Loader ids. onCreateLoader and onLoadFinished switch on them, so the two must stay distinct.
     */
    private final static int FEATURE_CURSOR_LOADER = 0;
    private final static int WEATHER_CURSOR_LOADER = 1;

    /**
     * Holds the most recently created instance; every onCreate sets it and nothing here clears it.
     */
    public static Activity activity;

    protected String mBaseURL;

    /**
     * Instance id cached in onCreate and onPause, so that onResume can tell whether another screen
     * changed the selected instance.
     */
    protected long mInstanceID;

    protected boolean mShowCountdown;

    /**
     * False until the first onResume finishes. onResume reads it so that an interstitial is
     * requested only on the first resume after creation.
     */
    protected boolean mIsReturning;
    protected boolean mIsTopLevelActivity;

    protected CTMenuControl mMenucontrol;

    protected boolean mIsChildApp;

    protected ProgressDialogFragment mChildAppLoadingDialog;
    /**
     * Skin download in progress. cancelDownloadSkinTask clears it, and
     * DownloadSkinTask.onPostExecute reads it when deciding whether to delete a failed download.
     */
    protected DownloadSkinTask mDownloadSkinTask;

    protected PopupWindow mPopup;

    /*
     * MAIN ACTIVITY VARIABLES
     */
    private static final int FEATURE_INTERVAL = 5000; // 5 seconds

    protected ViewPager mPager;
    /**
     * mFeatureCount is the next page index the slide task shows, and mFeatureLength is the row
     * count of the feature cursor; onLoadFinished resets both.
     */
    protected int mFeatureCount;
    protected int mFeatureLength;

    /**
     * Created on the first feature load and reused after that. It stays null while the feature
     * pager is disabled, so the code that posts the slide task checks it first.
     */
    protected Handler mHandler;

    /**
     * Current ad, kept so that onPause can take it out of its layout and drop it.
     */
    protected Advertisement mAdvertisement;

    /**
     * AsyncTask for pulling Weather feeds on a separate thread.
     */
    protected UpdateWeatherTask mUpdateWeatherTask;

    /**
     * AsyncTask for pulling Ticker feeds on a separate thread.
     */
    protected UpdateTickerTask mUpdateTickerTask;

    /**
     * Vector to encapsulate the Weather data retrieved from an asynchronous feed update
     */
    protected Vector<WeatherXMLHandler.WeatherDataItem> mWeatherItems;

    /**
     * Ticker data holder.
     */
    protected Ticker mTicker;

    protected FrameLayout mCountdownLayout;

    /**
     * Variables to identify the weather UI
     */
    protected ImageView mWeatherImage;
    protected TextView mWeatherCity;
    protected TextView mWeatherTemp;

    protected RelativeLayout mWeatherLayout;

    /**
     * Holder views
     */
    protected View mTickerView;

    /**
     * When set, the next non-repeated back key press clears it instead of leaving the activity.
     */
    protected Long mID;
    /**
     * Read from default preferences on each resume. getTickerFeed switches to the test ticker URL
     * when it is true.
     */
    protected boolean mIsTest;

    private static final String COUNTDOWN_IMAGE_NAME = "back_countdown.png";

    public static final String SKIN_BUTTON_MENU_INSTANCE = "button_switch_instance.png";

    /**
     * The skin subfolder name is appended to this to form the preference key that marks a finished
     * skin download.
     */
    private static final String PREF_KEY_SKIN_DOWNLOADED = "DOWNLOADED_SKIN_TO_SUBFOLDER_";

    public static final int SUBMENU_DIVIDER_HEIGHT = 2;

    public static final String DEFAULT_MENU_ITEM_BG = "00000000";

    public static String PREF_UA_TAG_ARRAY = "com.obvavia.tasteofedmonton.UrbanAirshipUtils.TagArray";

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Memory bookkeeping and the crash handler are set up before super.onCreate, so a failure
    	// in the rest of creation already reaches the handler.
    	MemoryManager.context=this;
    	MemoryManager.allowMemoryManage=true;
    	MemoryManager.activityCreate(this);
    	setMemoryHandler ();
        activity = this;
        setAnalyticString("Menu");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        try {
            // A failure to register the client id is printed and ignored, so the menu is still
            // built.
            UrbanAirshipUtils.registerClientId(getSettings(), getSettings().getInt("ClientEventID", 0));
        } catch(Exception e) {
            e.printStackTrace();
        }

        setupInstance();

        // Retrieve the menu items (for the list view) and add them to the menuList.
        refreshFragment();

        // Cached so that onResume can detect an instance change.
        mInstanceID = Instance.getSelectedInstanceId(getSettings());

        // Base for the weather feed URL in refreshActivity. With no setting it is empty, and the
        // feed path is then used on its own.
        mBaseURL = getSettings().getString("CloudDirectory", "");

        Resources resources = getResources();
        // Set the root background
        View root = findViewById(R.id.main_root_layout);
        // getSkinPath() returns a format template, and the file name fills its placeholder; every
        // skin image below is located the same way.
        root.setBackgroundDrawable(new BitmapDrawable(resources, String.format(this.getSkinPath(),
                "back_menu.png")));
        setRootView(root);

        LogoImageView logo = (LogoImageView) findViewById(R.id.main_logo);
        String logoPath = String.format(getSkinPath(), "menu_logo.png");
        try {
            // Decoding only the bounds reads the image size without loading pixels. The height is
            // scaled for the screen and sets the logo's height, while its width matches the
            // parent. A missing file makes the logo INVISIBLE, so it still takes its space in the
            // layout.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream logoStream = new FileInputStream(logoPath);
            BitmapFactory.decodeStream(logoStream, null, options);
            IOUtils.closeQuietly(logoStream);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, SeedUtils.getScaledSkinDimension(options.outHeight,
                            this));
            logo.setLayoutParams(lp);
            logo.setImageDrawable(new BitmapDrawable(getResources(), logoPath));
            logo.setVisibility(View.VISIBLE);
        } catch(FileNotFoundException fnfe) {
            logo.setVisibility(View.INVISIBLE);
        }

        /* countdown timer */
        mShowCountdown = SeedPreferences.hasFlag(GeneralSettingsFlags.CountDownEnabled);
        mCountdownLayout = (FrameLayout)findViewById(R.id.main_countdown_timer_layout);

        // The countdown view is inflated even when the countdown is disabled, but it is added to
        // the layout only when the CountdownEnabled flag is set.
        CountdownView cdv = (CountdownView) View.inflate(this, R.layout.countdown_bar, null);
        if (mShowCountdown == true) {
            cdv.initialize(getSettings(), getSkin());
            mCountdownLayout.addView(cdv);
            mCountdownLayout.setVisibility(View.VISIBLE);
            mCountdownLayout.invalidate();
        } else {
            mCountdownLayout.setVisibility(View.GONE);
        }

        // settings button and it's events
        if (SeedPreferences.hasFlag(GeneralSettingsFlags.SettingsEnabled)) {
            // Shown only with the SettingsEnabled flag; otherwise the button keeps the visibility
            // given in the layout.
            GenericImageViewButton settings = (GenericImageViewButton) findViewById(R.id.main_settings);
            settings.setImageDrawable(new BitmapDrawable(getResources(), String.format(
                    getSkinPath(), "icon_settings.png")));
            settings.setVisibility(View.VISIBLE);
        }

        // Weather window and it's events
        if (SeedPreferences.hasFlag(GeneralSettingsFlags.WeatherEnabled)) {
            // Tapping the weather summary opens the forecast dialog through showWeather.
            mWeatherLayout = (RelativeLayout) findViewById(R.id.weather_overlay_layout);
            mWeatherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWeather(v);
                }
            });
            mWeatherLayout.setVisibility(View.VISIBLE);
        }

        // Feature window and it's events
        if (SeedPreferences.hasFlag(GeneralSettingsFlags.MenuFeatureEnabled)) {
            String featureFramePath = String.format(getSkinPath(), "featured_frame.png");

            // The adapter starts with no cursor; onLoadFinished swaps the feature rows in once the
            // loader delivers them.
            mAdapter = new FeatureStatePagerCursorAdapter(getSupportFragmentManager(), null);

            mPager = (ViewPager) findViewById(R.id.main_features);
            mPager.setAdapter(mAdapter);

            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.main_features_indicator);
            indicator.setViewPager(mPager);

            try {
                // The pager takes the scaled width and height of the frame image and sits centered
                // below the countdown bar. If the frame file is missing, the error is printed and
                // the pager keeps its layout size with no frame background.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                FileInputStream frameStream = new FileInputStream(featureFramePath);
                BitmapFactory.decodeStream(frameStream, null, options);
                IOUtils.closeQuietly(frameStream);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        SeedUtils.getScaledSkinDimension(options.outWidth, this),
                        SeedUtils.getScaledSkinDimension(options.outHeight, this));
                lp.addRule(RelativeLayout.BELOW, R.id.main_countdown_timer_layout);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mPager.setLayoutParams(lp);
                mPager.setBackgroundDrawable(new BitmapDrawable(getResources(), featureFramePath));
            } catch(FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            }

            // Show/Hide menu items
            mPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        }

        // Ticker frame, styles, and events
        if (SeedPreferences.hasFlag(GeneralSettingsFlags.TickerEnabled)
                && !StringUtils.isNullOrEmpty(getSettings().getString("TickerUrl", ""))) {
            // The ticker is inflated from its ViewStub only when the flag is set and a ticker URL
            // exists. The fragment container and the banner ad container are then laid out above
            // it.
            mTickerView = ((ViewStub) findViewById(R.id.main_ticker)).inflate();
            mTickerView.setBackgroundDrawable(new BitmapDrawable(getResources(), String.format(
                    getSkinPath(), "back_ticker.png")));

            mTicker = new Ticker(this, mTickerView,
                    ColorUtils.parseColorSetting(getSettings()
                        .getString("TickerTextColor", "FF40FF00")));

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.main_fragment_container)
                    .getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, R.id.ticker);
            lp.bottomMargin = mTickerView.getHeight();
            findViewById(R.id.main_fragment_container).setLayoutParams(lp);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) findViewById(R.id.main_banner_ad_container)
                    .getLayoutParams();
            lp2.addRule(RelativeLayout.ABOVE, R.id.ticker);
            findViewById(R.id.main_banner_ad_container).setLayoutParams(lp2);

            // An id of -1 skips the ticker query; refreshWeather and UpdateTickerTask treat that
            // value the same way.
            if(getInstanceID() != -1) {
                refreshTicker();
            }
        } else {
            // Without a ticker, the banner container is pinned to the bottom of the parent.
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) findViewById(R.id.main_banner_ad_container)
                    .getLayoutParams();
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.main_banner_ad_container).setLayoutParams(lp2);
        }

        // Display an intro video if configured
        if (resources.getIdentifier("intro", "raw", getPackageName()) != 0) {
            // The intro video plays only when the app bundles a raw resource named intro, and only
            // once. The flag is stored as false before the player starts, and the edit is
            // committed whether or not the video played.
            SeedPreferences.Editor editor = getSettings().edit();

            if (getSettings().getBoolean("com.seedlabs.showIntro", true)) {
                editor.putBoolean("com.seedlabs.showIntro", false);
                Intent intent = new Intent();
                intent.setClassName(getPackageName(),
                        String.format(this.getClassName(), "RawMediaPlayerActivity"));
                startActivity(intent);
            }

            editor.commit();
        }

        // When checkSkin returns false, NoSkinDialogFragment is shown over the menu.
        if (FileUtils.checkSkin(this) == false) {
            NoSkinDialogFragment skinDialog = NoSkinDialogFragment.newInstance();
            skinDialog.show(getSupportFragmentManager(), "dialog");
        }

        // Variable to determine if we are returning from another activity on the stack
        mIsReturning = false;

        // Instantiate our weather image, label, and temperatures
        mWeatherImage = (ImageView) findViewById(R.id.weather_image);
        mWeatherCity = (TextView) findViewById(R.id.weather_city_label);
        mWeatherTemp = (TextView) findViewById(R.id.weather_temperature_label);

        // Instance picker styles and events
        if (SeedPreferences.hasFlag(GeneralSettingsFlags.ShowInstanceSelector)) {
            // The picker appears only with the ShowInstanceSelector flag and more than one
            // instance. It is sized from its skin image and pinned to the top, placed left of the
            // settings view when the layout has one, and given 8 dp top and right margins. A
            // missing image hides it.
            if (Instance.getInstancecount(this) > 1) {
                String instancePath = String
                        .format(getSkinPath(), SKIN_BUTTON_MENU_INSTANCE);

                GenericImageViewButton instancePickerButton = (GenericImageViewButton) findViewById(R.id.main_instance_picker);
                // check image since we need to adjust padding appropriately

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new FileInputStream(instancePath), null, options);
                    RelativeLayout.LayoutParams iplp = new RelativeLayout.LayoutParams(
                            SeedUtils.getScaledSkinDimension(options.outWidth, this),
                            SeedUtils.getScaledSkinDimension(options.outHeight, this));
                    iplp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    if (findViewById(R.id.main_settings) != null) {
                        iplp.addRule(RelativeLayout.LEFT_OF, R.id.main_settings);
                    } else {
                        iplp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }

                    int padding = getDP(8);
                    iplp.setMargins(0, padding, padding, 0);
                    instancePickerButton.setLayoutParams(iplp);

                    instancePickerButton.setImageDrawable(new BitmapDrawable(getResources(),
                            String.format(getSkinPath(), SKIN_BUTTON_MENU_INSTANCE)));
                    instancePickerButton.setVisibility(View.VISIBLE);
                } catch(FileNotFoundException fnfe) {
                    instancePickerButton.setVisibility(View.GONE);
                }
            }
        }
        // Beacon setup runs last, after the whole layout is in place.
        setUpBeacons();
    }

    /**
     * Registered in onResume and unregistered in onPause, so update broadcasts refresh the menu
     * only while this activity is in front.
     */
    private void registerUpdateBroadCastReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver,
                new IntentFilter("UpdateHelperNotification"));
    }

    private void unregisterUpdateBroadCastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
    }

    /**
     * With beacons enabled, the opt-in screen comes first. Otherwise monitoring starts only when
     * the user chose beacons and PlaceManager is not already monitoring, so a repeated call does
     * not start it twice.
     */
    private void setUpBeacons() {
        if(!SeedPreferences.hasFlag(GeneralSettingsFlags.BeaconsEnabled)) {
            return;
        }
        if (GimbalDAO.showOptIn(this)) {
            startActivity(new Intent(this, GimbalOptInActivity.class));
        } else if (SeedPreferences.getSettings(this).getBoolean("beacons_selected", false) && !PlaceManager.getInstance().isMonitoring()) {
            PlaceManager.getInstance().startMonitoring();
            CommunicationManager.getInstance().startReceivingCommunications();
        }
    }
    /**
     * Replaces the process-wide default uncaught exception handler and keeps the previous default
     * to delegate to. On an error whose message contains "exceeds VM budget", it schedules a
     * one-shot PendingIntent that starts this activity again; any other error goes to the previous
     * handler. Both paths then end the process with System.exit.
     */
    public void setMemoryHandler () {
    	final Thread.UncaughtExceptionHandler androidDefaultUEH = Thread
        .getDefaultUncaughtExceptionHandler();
    	Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Class<?> activity = null;
                try {
                    activity = Class
                            .forName("com.obvavia.tasteofedmonton.activities.MainActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                Log.i("New Exception", "Caught " + ex);

                ex.printStackTrace();
                System.gc();
                PendingIntent myActivity = PendingIntent.getActivity(MainActivity.this,
                            192837, new Intent(MainActivity.this, activity),
                            PendingIntent.FLAG_ONE_SHOT);
                Log.e("Caught error", String.valueOf(ex.getMessage()));
                // Restart the activity when running out of memory
                if (ex.getMessage() != null && ex.getMessage().contains("exceeds VM budget")) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // ELAPSED_REALTIME counts from boot, so a trigger time of 10 ms has already
                    // passed and the alarm fires right away.
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME, 10, myActivity);
                } else {
                    androidDefaultUEH.uncaughtException(thread, ex);
                }
                System.exit(0);
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // Urban Airship checks run only for menu types other than 0 and 2; for those two types
        // refreshFragment finishes this activity. A missing MenuType reads as 0 here.
        if (getSettings().getInt("MenuType", 0) != 0 &&
                getSettings().getInt("MenuType", 0) != 2) {
            UrbanAirshipUtils.checkUrbanAirship(getSettings(), isChildApp(), getSkin(), this);
        }
    }

    @Override
    public void onResume() {
        // IMPORTANT!! Always check for Memory leaks first!
    	MemoryManager.activityResume ( this) ;
        // Get the test value of Main Activity on begin and OnResume
        mIsTest = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "test_mode", false);
        
        // Rebuilds the menu when the selected instance changed while the activity was paused.
        if(mInstanceID != Instance.getSelectedInstanceId(getSettings())) {
            refreshFragment();
        }

        // The banner and interstitial flags are read on every resume, so changed settings take
        // effect without recreating the activity.
        Boolean bannersEnabledForMain = SeedPreferences.hasFlagWithKey("AdsEnabledFor",
                AdDisplayFlags.Main);
        Boolean interstitialsEnabledForMain = SeedPreferences.hasFlagWithKey(
                "InterstitialsEnabledFor", AdDisplayFlags.Main);
        if (bannersEnabledForMain || interstitialsEnabledForMain) {
            boolean showInterstitials = interstitialsEnabledForMain && !mIsReturning;
            boolean showBanners = bannersEnabledForMain;
            // Banners and interstitials together request ANY ad type. Banners alone request
            // BANNER_BOTTOM, and interstitials alone an interstitial on the first resume only.
            if (showBanners && showInterstitials) {
                AdHandler.requestAd(this, getSettings(), this, AdType.ANY);
            } else if (showBanners) {
                AdHandler.requestAd(this, getSettings(), this, AdType.BANNER_BOTTOM);
            } else if (showInterstitials) {
                AdHandler.requestAd(this, getSettings(), this, AdType.INTERSTITIAL);
            }
        }

        // Set after the ad request, so only the first resume after onCreate counts as not
        // returning.
        mIsReturning = true;

        // Must be registered here to pair with the unregister call in onPause.
        registerUpdateBroadCastReceiver();

        // An update check runs on every resume; onUpdateAppTaskComplete limits how often the
        // update dialog appears.
        checkForAppUpdate();

        // Determine if we need to update the Ticker feeds
        if(SeedPreferences.hasFlag(GeneralSettingsFlags.TickerEnabled)
                && !StringUtils.isNullOrEmpty(getSettings().getString("TickerUrl", ""))) {
            // A new task is created on each resume because an AsyncTask instance can execute only
            // once.
            mUpdateTickerTask = new UpdateTickerTask();
            mUpdateTickerTask.execute(this.getTickerFeed());
        }

        // Starts the feature loader and the weather download, and restarts the slide cycle.
        refreshActivity();
        super.onResume();
       
    }

    @Override
    public void onPause() {
        // This undoes what onResume started: the receiver registration, the ad and the pending
        // feature slide.
        unregisterUpdateBroadCastReceiver();
        if (mAdvertisement != null) {
            mAdvertisement.removeFromLayout(false);
            mAdvertisement = null;
        }
        super.onPause();
        if(mHandler != null) {
            mHandler.removeCallbacks(mSlideFeatureTask);
        }

        if (mChildAppLoadingDialog != null && mChildAppLoadingDialog.getDialog() != null) {
            // Allowing state loss avoids the exception a plain dismiss throws once the fragment
            // manager has saved its state.
            mChildAppLoadingDialog.dismissAllowingStateLoss();
        }

        // Caching the id here lets onResume compare it with whatever instance was selected while
        // the activity was paused.
        mInstanceID = Instance.getSelectedInstanceId(getSettings());
        MemoryManager.activityPause ( this) ;
    }
    @Override
	public void onStop() {
		super.onStop();

		MemoryManager.activityStop(this);
	}
    /**
     * The feed tasks are cancelled with interruption, so their onPostExecute, which touches the
     * ticker and the loaders, does not run after destruction. Drawables are then unbound from the
     * root view tree before the root is released.
     */
    @Override
    protected void onDestroy() {
        // First, kill any pending instances of our UpdateTickerTask or UpdateWeatherTask events
        if(mUpdateTickerTask != null) {
            mUpdateTickerTask.cancel(true);
        }
        if(mUpdateWeatherTask != null) {
            mUpdateWeatherTask.cancel(true);
        }
        if(getRootView() != null) {
            SeedUtils.unbindDrawables(getRootView());
        }
        setRootView(null);
        super.onDestroy();
        SQLiteDatabase.releaseMemory();
        
        MemoryManager.activityDestroy(this);
    }
    @Override
    protected boolean containsActionBar() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one.
        setIntent(intent);
    }

    @Override
    protected boolean showMySchedButtonInActionBar() {
        return false;
    }

    /**
     * A back press only clears mID when mID is set; repeated events from holding the key, and
     * every other key, go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
                && mID != null) {
            mID = null;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * cancel(false) lets a running background step finish instead of interrupting it. Setting the
     * field to null is one of the conditions under which DownloadSkinTask.onPostExecute deletes
     * the skin subfolder after a failed result.
     */
    protected void cancelDownloadSkinTask() {
        if (mChildAppLoadingDialog != null && mChildAppLoadingDialog.getDialog() != null) {
            mChildAppLoadingDialog.dismissAllowingStateLoss();
        }
        if (mDownloadSkinTask != null) {
            mDownloadSkinTask.cancel(false);
        }
        mDownloadSkinTask = null;
    }

    /**
     * Runs UpdateAppAsyncTask and sends its XML to onUpdateAppTaskComplete; the listener is the
     * only link between the two.
     */
    protected void checkForAppUpdate() {
        UpdateAppAsyncTask task = new UpdateAppAsyncTask(this, getSettings());
        task.setOnUpdateAppTaskListener(new UpdateAppAsyncTask.OnUpdateAppTaskListener() {
            @Override
            public void onUpdateAppTaskComplete(String xml) {
                MainActivity.this.onUpdateAppTaskComplete(xml);
            }
        });
        task.execute();
    }

    /**
     * Parses the version XML and shows an update dialog or a new message dialog when needed.
     */
    protected void onUpdateAppTaskComplete(String xml) {
        // Null or empty XML does nothing. Parser, SAX and I/O errors are printed, and no dialog is
        // shown.
        if (!StringUtils.isNullOrEmpty(xml)) {
            VersionDataset result = null;
            SAXParserFactory spf = SAXParserFactory.newInstance();
            try {
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                try {
                    // These standard SAX features stop the parser from fetching external entities
                    // named in the XML. A parser that rejects them parses with its defaults.
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch(SAXException e) {
                    // the parser does not support disabling external entities
                }
                VersionXMLHandler versionHandler = new VersionXMLHandler();
                xr.setContentHandler(versionHandler);

                StringReader sr = new StringReader(xml);
                InputSource is = new InputSource(sr);
                xr.parse(is);

                // Falls back to 1 when the package info lookup fails, so any update version above
                // 1 still counts as newer.
                int version = 1;
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch(PackageManager.NameNotFoundException e) {
                }

                result = versionHandler.getParsedData();
                // With a newer version available, CheckAppUpdateCount paces the update dialog.
                // From 0 the dialog shows and the count goes to 1, and the shared step below then
                // stores 2. Later checks store 3, 4, 5 and then 0, so the dialog returns on every
                // fifth check. Checks in between still show a message whose version is above
                // AppMessageVersion.
                if (result != null && version < result.getUpdateVersion()) {
                    int checkAppUpdateCount = getSettings().getInt("CheckAppUpdateCount", 0);
                    SeedPreferences.Editor editor = getSettings().edit();
                    if (checkAppUpdateCount == 0) {
                        checkAppUpdateCount++;
                        AppUpdateDialogFragment appDialog = AppUpdateDialogFragment.newInstance(
                                result.getUpdateUrl(), result.getUpdateMessageText());
                        appDialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        int messageVersion = getSettings().getInt("AppMessageVersion", 0);
                        // show the message whenever there is a new one
                        if (messageVersion < result.getMessageVersion()) {
                            editor.putInt("AppMessageVersion", result.getMessageVersion());
                            MessageDialogFragment messageDialog = MessageDialogFragment
                                    .newInstance(result.getMessageText(), "OK");
                            messageDialog.show(getSupportFragmentManager(), "dialog");
                        }
                    }
                    if (checkAppUpdateCount >= 5) {
                        checkAppUpdateCount = 0;
                    } else
                        checkAppUpdateCount++;
                    editor.putInt("CheckAppUpdateCount", checkAppUpdateCount);
                    editor.commit();

                } else if (result != null) {
                    SeedPreferences.Editor editor = getSettings().edit();
                    int messageVersion = getSettings().getInt("AppMessageVersion", 0);
                    if (messageVersion < result.getMessageVersion()) {
                        editor.putInt("AppMessageVersion", result.getMessageVersion());
                        MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(
                                result.getMessageText(), "OK");
                        messageDialog.show(getSupportFragmentManager(), "dialog");
                    }
                    editor.putInt("CheckAppUpdateCount", 0);
                    editor.commit();
                }
            } catch(ParserConfigurationException e) {
                e.printStackTrace();
            } catch(SAXException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * INTERACTIVE METHODS
     */
    @Override
    public void onItemSelected(int type, int position, long id, String name, String custom) {
        // Each selection is logged to Flurry and to Google Analytics, whose label joins the item
        // name and the selected instance id. URIRouter then launches the target from the name and
        // the custom string.
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("item", name);

        FlurryAgent.logEvent("Menu Touch", eventParams, false);
        // Google Analytics for Menu item selection
        Tracker tracker = SeedTracker.getTracker();
        tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("Touch").setLabel(
                name + " " + Instance.getSelectedInstanceId(this.getSettings())).build());
        URIRouter.launchClassByUri(this, this.getApplicationContext(), this.getSettings(),
                getSupportFragmentManager(), name, custom);
    }

    /**
     * Builds a single-element feed array for UpdateFeedAsyncTask. In test mode every ".xml" in the
     * URL becomes "-test.xml", so "ticker.xml" turns into "ticker-test.xml".
     */
    protected Feed[] getTickerFeed() {
        String feedName = "Ticker Feed";
        String feedURL = getSettings().getString("TickerUrl", "");
        if(mIsTest) {
            feedURL = feedURL.replace(".xml", "-test.xml");
        }
        Feed[] feed = {
                new Feed((long) 25261, feedName, feedURL, Integer.valueOf(2001), false, "") };
        return feed;
    }

    /**
     * Reads the title and link of each ticker row for the selected instance through the content
     * resolver; a null cursor gives an empty list. The first call starts the ticker, and later
     * calls replace its data. mTicker exists only when onCreate built the ticker, the same
     * condition both callers require.
     */
    protected void refreshTicker() {
        Vector<Story> stories = new Vector<Story>();
        Resources res = getResources();
        Cursor c = getContentResolver().query(
                Uri.parse(String.format(res.getString(R.string.ticker_uri), getPackageName(),
                        getInstanceID())), res.getStringArray(R.array.ticker_projection), null,
                null, null);
        if(c != null) {
            if(c.moveToFirst()) {
                do {
                    Story story = new Story();
                    story.setTitle(c.getString(c.getColumnIndex("Title")));
                    story.setLink(c.getString(c.getColumnIndex("Link")));
                    stories.add(story);
                } while(c.moveToNext());
            }
            c.close();
        }

        if(!mTicker.isStarted()) {
            mTicker.startTicking(stories);
        } else {
            mTicker.resetData(stories);
        }
    }

    /**
     * Turns every row of the weather cursor into a WeatherDataItem kept in mWeatherItems, then
     * shows only the first row: its icon from the cached weather folder, its temperatures and its
     * location. A null or empty cursor leaves the list empty and the widgets unchanged.
     */
    protected void refreshWeather(Cursor data) {
        // Handle both skin change recreation and
        // events that do not have weather mapped to them
        if(this.getInstanceID() != -1) {
            int weatherTextColor = ColorUtils.parseColorSetting(getSettings()
                    .getString("WeatherSummaryTextColor", "FFFFFFFF"));
            mWeatherCity.setTextColor(weatherTextColor);
            mWeatherTemp.setTextColor(weatherTextColor);
            mWeatherItems = new Vector<WeatherXMLHandler.WeatherDataItem>();

            if(data != null && data.moveToFirst()) {
                WeatherXMLHandler.WeatherDataItem item;
                WeatherXMLHandler wHandler = new WeatherXMLHandler();
                do {
                    item = wHandler.new WeatherDataItem(Integer.toString(data.getInt(data
                            .getColumnIndex("ID"))), Integer.toString(data.getInt(data
                            .getColumnIndex("InstanceID"))), Integer.toString(data.getInt(data
                            .getColumnIndex("Day"))), data.getString(data.getColumnIndex("Location")),
                            data.getString(data.getColumnIndex("ImageURL")), data.getString(data
                                    .getColumnIndex("Icon")), data.getString(data
                                    .getColumnIndex("SkyIcon")), data.getString(data
                                    .getColumnIndex("TempHigh")), data.getString(data
                                    .getColumnIndex("TempLow")), data.getString(data
                                    .getColumnIndex("Precipitation")), data.getString(data
                                    .getColumnIndex("HeatIndex")), data.getString(data
                                    .getColumnIndex("WindChill")), data.getString(data
                                    .getColumnIndex("Summary")), data.getString(data
                                    .getColumnIndex("Detail")), Integer.toString(data.getInt(data
                                    .getColumnIndex("Active"))));

                    mWeatherItems.addElement(item);
                } while(data.moveToNext());

                // Display the first day in our weather image, label, and temperature widgets
                item = mWeatherItems.get(0);

                // Load the weather image
                String weatherpath = String.format("%1$s/weather/%2$s_icon.png", FileUtils
                        .getCacheDirectory(this, true).getPath(), item.getIcon());

                DisplayMetrics metrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                BitmapDrawable weatherDrawable = new BitmapDrawable(getResources(), weatherpath);
                // Sets the display's density on the drawable so the cached icon is scaled for this
                // screen.
                weatherDrawable.setTargetDensity(metrics);
                mWeatherImage.setBackgroundDrawable(weatherDrawable);

                // Format the temperatures
                StringBuilder sb = new StringBuilder();
                // Only " F" is removed from the high, so "75 F" and "60 F" display as "75/60 F".
                sb.append(item.getTempHigh().replace(" F", ""));
                sb.append("/");
                sb.append(item.getTempLow());
                mWeatherTemp.setText(sb.toString());

                // Create the weather detail string
                mWeatherCity.setText(item.getLocation());
            }
        }
    }

    /**
     * restartLoader drops any earlier weather cursor and queries again, so the freshly stored feed
     * reaches refreshWeather through onLoadFinished.
     */
    protected void loadWeatherCursor() {
        getSupportLoaderManager().restartLoader(WEATHER_CURSOR_LOADER, null, this);
    }

    /**
     * Splits a duration in seconds, rounded to whole seconds, into a day label and an hh:mm:ss
     * string. For 90061 seconds the days are 1, the hours 25 - 24 = 1, the minutes 1501 - 1440 -
     * 60 = 1 and the seconds 1, giving "1 day " and "01:01:01". Under one day the label is empty.
     */
    public static String[] timeCalculate(double ttime) {
        String daysT = "";

        long days = (long) Math.round(ttime) / 86400;
        long hours = (long) Math.round(ttime) / 3600 - TimeUnit.DAYS.toHours(days);
        long mins = (long) Math.round(ttime) / 60 - (TimeUnit.DAYS.toMinutes(days))
                - (TimeUnit.HOURS.toMinutes(hours));
        long secs = (long) Math.round(ttime) % 60;

        if(days == 1)
            daysT = String.format("%d day ", days);
        if(days > 1)
            daysT = String.format("%d days ", days);

        String restT = String.format("%02d:%02d:%02d", hours, mins, secs);
        return new String[] { daysT, restT };
    }

    @Override
    public void onAdLoaded(final Context context, final Advertisement ad) {
        // Ads that arrive after the activity stops living are dropped. An interstitial with a view
        // is shown as a dialog, and AdHandler schedules that dialog to close. A banner goes into
        // the bottom container, and its close timer starts when the show animation ends. Other
        // types are stored in mAdvertisement but not shown.
        if(ad != null && this.isLiving()) {
            mAdvertisement = ad;
            switch(ad.getAdType()) {
            case INTERSTITIAL:
                if(ad.getView(context) != null) {
                    InterstitialDialogFragment dialog = InterstitialDialogFragment
                            .newInstance((InterstitialAd) mAdvertisement);
                    dialog.show(getSupportFragmentManager(), "interstitial");
                    AdHandler.scheduleAdDialogClose(ad, dialog, getSettings());
                }
                break;
            case BANNER_BOTTOM:
                final ViewGroup adContainer = ((ViewGroup) findViewById(R.id.main_banner_ad_container));
                if(adContainer != null) {
                    final Animation.AnimationListener adShownListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AdHandler.scheduleAdClose(ad, getSettings());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    };
                    ad.addToLayout(context, adContainer, true, adShownListener);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Button click methods
     */
    public void openSettings(View view) {
        // Starts SettingsActivity by filling its name into the getClassName() template, and passes
        // a page title and an empty skin extra.
        Intent intent = new Intent();
        intent.setClassName(getPackageName(),
                String.format(getClassName(), "SettingsActivity"));
        intent.putExtra("com.seedlabs.pagetitle", "Settings");
        intent.putExtra("com.obvavia.tasteofedmonton.skin", "");

        startActivity(intent);
    }

    /**
     * Shows the daily weather forecast dialog.
     */
    public void showWeather(View view) {
        // Opens the forecast dialog for the selected instance, passing its time zone along with
        // the settings and the skin.
        FragmentManager fm = getSupportFragmentManager();
        new WeatherDialogControl(this.getBaseContext(), this.getInstanceID(), this.getSettings(),
                this.getSkin(), Instance.getSelectedInstanceTimeZone(getSettings())).show(fm, "weather_fragment");
    }

    /**
     * Stops the automatic slide so the pager does not move while the chosen feature opens. The
     * tapped view's tag must hold a FeatureHolder, whose custom string is routed.
     */
    public void featureSelected(View view) {
        if(mHandler != null) {
            mHandler.removeCallbacks(mSlideFeatureTask);
        }

        FeatureHolder holder = (FeatureHolder) view.getTag();

        URIRouter.launchClassByUri(this, this.getApplicationContext(), this.getSettings(),
                getSupportFragmentManager(), null, holder.custom);
    }

    /**
     * Clears the old weather items before the download starts. When it finishes, loadWeatherCursor
     * reloads the stored rows whatever the result.
     */
    protected class UpdateWeatherTask extends UpdateWeatherAsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(mWeatherItems != null) {
                mWeatherItems.clear();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            loadWeatherCursor();
        }
    }

    /**
     * After the ticker feed is stored, refreshes the ticker unless getInstanceID returns -1.
     */
    protected class UpdateTickerTask extends UpdateFeedAsyncTask {

        @Override
        protected void onPostExecute(Boolean result) {
            if(getInstanceID() != -1) {
                refreshTicker();
            }
        }
    }

    /**
     * Downloads a child app's skin into a subfolder of the skins cache directory, showing a
     * progress dialog that it keeps in mChildAppLoadingDialog.
     */
    protected class DownloadSkinTask extends DownloadSkinAsyncTask {

        private File mCacheDir;
        private String mSubFolder;

        public DownloadSkinTask(String subFolder) {
            mSubFolder = subFolder;
            mCacheDir = FileUtils.getCacheDirectory(MainActivity.this, "skins", false, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mChildAppLoadingDialog = ProgressDialogFragment.newInstance("Downloading...", false);
            mChildAppLoadingDialog.show(getSupportFragmentManager(), "dialog");
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (mChildAppLoadingDialog != null) {
                ProgressDialog dialog = (ProgressDialog) mChildAppLoadingDialog.getDialog();
                if (dialog == null) return;
                // A progress value of -1 marks the copy phase and makes the dialog indeterminate;
                // any other value is set as the progress.
                if (progress[0] == -1) {
                    dialog.setMessage("Copying files...");
                    dialog.setIndeterminate(true);
                } else {
                    dialog.setProgress(progress[0]);
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A failed download deletes the subfolder only when the field no longer points at a
            // task or the task was cancelled. Success records the subfolder under the
            // downloaded-skin preference key. The child app opens, or an error message shows, only
            // while the progress dialog is still up.
            if (!result) {
                if (mDownloadSkinTask == null || mDownloadSkinTask.isCancelled()) {
                    StringBuilder sb = new StringBuilder(mCacheDir.getPath());
                    sb.append(File.separator);
                    sb.append(mSubFolder);
                    File file = new File(sb.toString());
                    FileUtils.deleteFileOrDirectory(file);
                }
            } else {
                getSettings().edit().putBoolean(PREF_KEY_SKIN_DOWNLOADED + mSubFolder, true)
                        .commit();
            }

            try {
                if (mChildAppLoadingDialog != null && mChildAppLoadingDialog.getDialog() != null) {
                    mChildAppLoadingDialog.dismiss();
                    if (result == true) {
                        showChild(mSubFolder);
                    } else {
                        MessageDialogFragment messageDialog = MessageDialogFragment
                                .newInstance(
                                        "An error occured while trying to download the app.  Please try again later.",
                                        "OK");
                        messageDialog.show(getSupportFragmentManager(), "dialog");
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to a child skin: cancels the feed tasks, stores the subfolder as the selected skin
     * in the global settings and loads that skin's settings, then starts SubMainActivity and
     * finishes this activity.
     */
    protected void showChild(String subFolder) {
        if(mUpdateTickerTask != null) {
            mUpdateTickerTask.cancel(true);
        }
        if(mUpdateWeatherTask != null) {
            mUpdateWeatherTask.cancel(true);
        }
        SeedPreferences.Editor editor = getGlobalSettings().edit();
        editor.putString("Selected_Skin", subFolder);
        editor.commit();
        setSettings(SeedPreferences.loadSettings(this, subFolder));

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getClassName(), "SubMainActivity"));
        startActivity(intent);

        finish();
    }

    /**
     * Rebuilds the menu when a broadcast reports changed menu items, or changed settings with no
     * update operations left. A missing count reads as -1 and never matches 0.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int remainingUpdate = intent.getIntExtra("UpdateOperationCount", -1);
            if(intent.getBooleanExtra("MenuItems", false)
                    || (intent.getBooleanExtra("Settings", false) && remainingUpdate == 0)) {
                refreshFragment();
            }
        }

    };

    /*
     * MENU POPUP VARIABLES
     */
    protected View.OnClickListener mMenuPopupCloseClickedHandler = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            mPopup.dismiss();
        }
    };

    protected FeatureStatePagerCursorAdapter mAdapter;

    /**
     * Moves the pager one page forward and posts itself again every FEATURE_INTERVAL. Removing its
     * own callbacks first collapses duplicate posts, such as one from refreshActivity and one from
     * onLoadFinished, into a single cycle.
     */
    private Runnable mSlideFeatureTask = new Runnable() {

        @Override
        public void run() {
            mHandler.removeCallbacks(mSlideFeatureTask);
            // An empty feature cursor has no page to slide to, and the cycle stops.
            if(mFeatureLength == 0) {
                return;
            }

            // mFeatureCount is post-incremented, so the page shown is the old value modulo
            // mFeatureLength; with 3 features the pages go 0, 1, 2, and the count then resets to 0
            // on reaching 3.
            mPager.setCurrentItem(mFeatureCount++ % mFeatureLength, true);
            if(mFeatureCount == mFeatureLength) {
                mFeatureCount = 0;
            }

            mHandler.postDelayed(mSlideFeatureTask, FEATURE_INTERVAL);
        }
    };

    /**
     * Both loaders query a URI filled with the package name and the selected instance id, with
     * projection and sort order taken from resources. An unknown id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Resources res = getResources();
        switch(id) {
        case FEATURE_CURSOR_LOADER:
            return new CursorLoader(this, Uri.parse(String.format(res
                    .getString(R.string.featured_uri), getPackageName(), getInstanceID())),
                    res.getStringArray(R.array.featured_projection), null, null,
                    res.getString(R.string.featured_sort));

        case WEATHER_CURSOR_LOADER:
            return new CursorLoader(this, Uri.parse(String.format(res
                    .getString(R.string.weather_uri), getPackageName(), getInstanceID())),
                    res.getStringArray(R.array.weather_projection), null, null,
                    res.getString(R.string.weather_sort));
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch(loader.getId()) {
        case FEATURE_CURSOR_LOADER:
            if(mAdapter != null && data != null) {
                mFeatureLength = data.getCount();
                mFeatureCount = 0;
                // The cursor is swapped in with start page 0 and the pager is reset to that page,
                // so each new load restarts the cycle at the first feature.
                mAdapter.swapCursor(data, mFeatureCount);

                mAdapter.notifyDataSetChanged();

                mPager.setCurrentItem(mFeatureCount);

                // One handler serves every feature load, so this removal drops the slide post of an
                // earlier load, and onPause removes every pending one. The next line starts the
                // five-second slide cycle.
                if(mHandler == null) {
                    mHandler = new Handler();
                }
                mHandler.removeCallbacks(mSlideFeatureTask);
                mHandler.postDelayed(mSlideFeatureTask, FEATURE_INTERVAL);
            }
            break;
        // Weather rows go straight to refreshWeather.
        case WEATHER_CURSOR_LOADER:
            refreshWeather(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor keeps the adapter from reading rows the loader is about to close.
        if(mAdapter != null) {
            mAdapter.swapCursor(null, 0);
        }
    }

    public void openInstancePicker(View view) {
        openInstancePicker(false);
    }

    @Override
    public void openInstancePicker() {
        openInstancePicker(false);
    }

    /**
     * Each overload starts InstanceSelectorActivity by filling its name into the getClassName()
     * template.
     */
    public void openInstancePicker(boolean goHomeOnCancel) {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getClassName(),
                "InstanceSelectorActivity"));
        startActivity(intent);
    }

    /**
     * A row counts as the first menu item only when it has a Type column whose value is not
     * ChangeInstance or either visualizer. The column check runs first, so getInt is never given
     * index -1.
     */
    private boolean isValidFirstMenuItem(Cursor c) {
        return c.getColumnIndex("Type") != -1
                && c.getInt(c.getColumnIndex("Type")) != DispatchActions.ChangeInstance.toInt()
                && c.getInt(c.getColumnIndex("Type")) != DispatchActions.LighterVisualizer.toInt()
                && c.getInt(c.getColumnIndex("Type")) != DispatchActions.GlowStickVisualizer.toInt();
    }

    public void refreshFragment() {
        // A missing MenuType reads as 1 here, the type that keeps this activity open with a menu
        // control.
        int  menuType = getSettings().getInt("MenuType", 1);
        // Retrieve the menu items (for the list view) and add them to the menuList.
        switch(menuType) {
        case 0:
        case 2:
            Resources res = getResources();
            Cursor c = getContentResolver().query(Uri.parse(String.format(res
                    .getString(R.string.menuitems_sliding_uri), getPackageName(), getInstanceID())),
                    res.getStringArray(R.array.menuitems_projection), null, null,
                    res.getString(R.string.menuitems_sliding_sort));
            if (c != null && c.moveToFirst()) {
                // This skips rows whose Type is ChangeInstance or either visualizer, or rows that
                // have no Type column. With no valid row the cursor ends after the last one, and
                // nothing is launched.
                while(!c.isAfterLast() && !isValidFirstMenuItem(c)) {
                    c.moveToNext();
                }
                // A Custom value containing "content:" is launched through URIRouter, and its row
                // id is stored as FirstMenuItemID; any other valid row is launched through
                // ClassUtils by its type.
                if(!c.isAfterLast() && c.getColumnIndex("Custom") != -1 && c.getString(c.getColumnIndex("Custom")).contains("content:")) {
                    SeedPreferences.Editor editor = getSettings().edit();
                    editor.putInt("FirstMenuItemID", c.getInt(c.getColumnIndex("_id")));
                    editor.commit();
                    // launch internal
                    URIRouter.launchClassByUri(this, this, getSettings(), getSupportFragmentManager(),
                            c.getString(c.getColumnIndex("Name")), c.getString(c.getColumnIndex("Custom")),
                            isChildApp(), c.getInt(c.getColumnIndex("_id")));
                } else if(!c.isAfterLast()) {
                    ClassUtils.launchClass(this, getSettings(), getSupportFragmentManager(),
                            c.getInt(c.getColumnIndex("Type")),
                            c.getLong(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("Name")),
                            c.getString(c.getColumnIndex("Custom")));
                }
            }
            // For menu types 0 and 2 this activity finishes once the first menu item has been
            // launched, so it never stays on screen. c is closed after finish(), when the query gave
            // one.
            finish();
            if (c != null) {
                c.close();
            }
            break;
        case 1:
            boolean adsEnabled = SeedPreferences.hasFlagWithKey("AdsEnabledFor", AdDisplayFlags.Main);
            if (SeedPreferences.hasFlag(GeneralSettingsFlags.TickerEnabled)
                    && !StringUtils.isNullOrEmpty(getSettings().getString("TickerUrl", ""))) {
            }
            // With main-screen banners enabled, the menu gets a bottom margin equal to the banner
            // height. The control is built once and rebuilt on later refreshes.
            int bottomMargin = adsEnabled ? (int) getResources().getDimension(R.dimen.ads_bottom_banner_height) : 0;
            if (mMenucontrol == null) {
                mMenucontrol = CTMenuControl.buildCTMenu(this, R.id.main_fragment_container, bottomMargin);
            } else {
                mMenucontrol.rebuildCTMenu();
            }
            break;
        }

    }

    /**
     * Called from onResume. initLoader keeps an existing feature loader and its data instead of
     * starting a new query, while the weather task always runs against Feeds/weather.xml under
     * mBaseURL. The post here restarts the slide cycle that onPause cancelled; it needs mHandler,
     * which exists only after a feature load.
     */
    public void refreshActivity() {

        if(SeedPreferences.hasFlag(GeneralSettingsFlags.MenuFeatureEnabled)) {
            getSupportLoaderManager().initLoader(FEATURE_CURSOR_LOADER, null, this);
        }

        // Load the weather resources
        mUpdateWeatherTask = new UpdateWeatherTask();
        mUpdateWeatherTask.execute(mBaseURL + "Feeds/weather.xml");

        if(mHandler != null) {
            mHandler.postDelayed(mSlideFeatureTask, FEATURE_INTERVAL);
        }
    }

    /**
     * Stored under Selected_Instance_Name and committed at once.
     */
    protected void setInstanceText(String instanceName) {
        getSettings().edit().putString("Selected_Instance_Name", instanceName).commit();
    }

    /**
     * Reads the selected id from settings on every call, so it follows changes made elsewhere;
     * callers treat -1 as no usable instance.
     */
    protected long getInstanceID() {
        return Instance.getSelectedInstanceId(this.getSettings());
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 8 dp at density 1.5 gives 8 × 1.5 +
     * 0.5 = 12.5, which the cast truncates to 12.
     */
    private int getDP(int desiredDP) {
        float scale = getResources().getDisplayMetrics().density;
        int dpSize = (int) (desiredDP * scale + 0.5f);
        return dpSize;
    }

    /**
     * Hook run early in onCreate, before the menu is built and the instance id is read; it does
     * nothing here.
     */
    protected void setupInstance() {

    }

    /**
     * Returns from a child app to the parent. Analytics are dispatched, drawables unbound and the
     * feed tasks cancelled. The selected skin is then reset to the client event id and the
     * settings reloaded for it, so the analytics key read next belongs to the parent. Finally
     * MainActivity is started and this activity finishes.
     */
    protected void goToParentApp() {
        //Dispatch Google Analytics before progressing
        SeedTracker.getInstance().dispatch();
        // Remove bound drawables
        if (getRootView() != null) {
            SeedUtils.unbindDrawables(getRootView());
        }
        setRootView(null);
        // First, kill any pending instances of our UpdateTickerTask or UpdateWeatherTask events
        if (mUpdateTickerTask != null) {
            mUpdateTickerTask.cancel(true);
        }
        if (mUpdateWeatherTask != null) {
            mUpdateWeatherTask.cancel(true);
        }

        SharedPreferences.Editor editor = getGlobalSettings().edit();
        editor.putString("Selected_Skin", EventApplication.getClientEventID());
        editor.commit();

        // Reload our global settings object
        setSettings(SeedPreferences.loadSettings(this, EventApplication.getClientEventID()));

        // begin the seed Google Analytics
        String analyticsKey = getSettings().getString("GoogleAnalyticsAPIKey", null);
        if (!StringUtils.isNullOrEmpty(analyticsKey)) {
            SeedTracker.getInstance().activityStart(this, analyticsKey,
                    Instance.getSelectedInstanceId(this.getSettings()));
        }

        // Fire an intent for the parent app's MainActivity
        Intent intent = new Intent();
        intent.setClassName(getPackageName(),
                String.format(this.getClassName(), "MainActivity"));
        startActivity(intent);

        finish();
    }

    /**
     * False until setIsTopLevelActivity is called.
     */
    protected boolean isTopLevelActivity() {
        return mIsTopLevelActivity;
    }

    protected void setIsTopLevelActivity(boolean isTopLevelActivity) {
        mIsTopLevelActivity = isTopLevelActivity;
    }

}
