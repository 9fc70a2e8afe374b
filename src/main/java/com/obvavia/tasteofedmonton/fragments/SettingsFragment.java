/*
 * Builds a settings screen as a vertical list of optional sections inside a scroll view, and
 * places a pull-down drawer above it that follows the user's finger. onActivityCreated resolves
 * the skin path, inflates the drawer into the refresh container, and then calls
 * setupComponentViews, which adds sections in a fixed order according to preference flags. The
 * touch listener acts only while the scroll view is scrolled to its top: it moves both views by
 * rewriting their layout margins through refreshPullDownLogic, and closeRefresh animates them
 * back. Holding the drawer pulled far enough for ten seconds starts SecretPreferencesActivity, and
 * onResume swaps the logo for test-mode text when the test_mode preference is on.
 */
package com.obvavia.tasteofedmonton.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.SecretPreferencesActivity;
import com.obvavia.tasteofedmonton.controllers.DetailContentHolderControl;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerScrollView;
import com.obvavia.tasteofedmonton.drawables.LogoImageView;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.enums.DetailSettingsFlags;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.enums.OptionSettingsFlags;
import com.obvavia.tasteofedmonton.gimbal.GimbalOptInActivity;
import com.obvavia.tasteofedmonton.sociallogin.SocialLoginApiType;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.views.SettingsGimbalView;
import com.obvavia.tasteofedmonton.views.SettingsListsView;
import com.obvavia.tasteofedmonton.views.SettingsPullDownView;
import com.obvavia.tasteofedmonton.views.SettingsReminderView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SettingsFragment extends BaseFragment {
	private LinearLayout mListLayout;
	private CTContainerScrollView mScrollView;
	private SettingsPullDownView mSettingsPullDown;
    /**
     * Created lazily on the first touch at scroll top, sized to the views at that moment;
     * closeRefresh and refreshPullDownLogic reuse these same objects, and they are only reached
     * from the touch listener after the objects exist.
     */
    private RelativeLayout.LayoutParams mScrollViewLayoutParams;
    private FrameLayout.LayoutParams mPullDownLayout;
    /**
     * True once a pull goes beyond 90 scaled pixels; while true, closing leaves 50 scaled pixels
     * of the drawer visible and the next touch starts offset by that amount.
     */
    private Boolean mStickVersionDrawer;
    /**
     * Zero means no starting point is recorded, so ACTION_MOVE takes the current finger position
     * as the start.
     */
    private float mTouchStartingY;
    /**
     * Either a path that already contains a separator, or a skins cache path ending in a "%1$s"
     * placeholder, as built by setSkinPath.
     */
    private String mSkinPath;
    /**
     * True only while a test-mode timer is pending; every place that cancels the timer resets this
     * to false, so a new pull can schedule another.
     */
    private Boolean mInTestMode = false;
    private Timer mTestModeTimer;
    private ImageView mLogoView;
    private TextView mTestModeTexView;
    private LogoImageView mLogoBanner;
    
	public SettingsFragment() {
		// onCreateView inflates this layout id through getLayoutID.
		setLayoutID(R.layout.settings_fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the returned view is attached by the fragment
		// manager, not here.
		RelativeLayout root = (RelativeLayout) inflater.inflate(getLayoutID(),
				container, false);
		setRootView(root);
		return root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstancesState) {
		super.onActivityCreated(savedInstancesState);
		
		// Must run before the drawer is initialized, since initialize receives mSkinPath.
		setSkinPath(getSkin());
		getResources();

		mScrollView = (CTContainerScrollView) getRootView()
				.findViewById(R.id.settings_scrollview);
		mScrollView.setOnTouchListener(touchListener);
		mScrollView.setFillViewport(true);

		// Initialize the pull down view above the scroll view
		mSettingsPullDown = (SettingsPullDownView) View.inflate(getActivity(),R.layout.settings_pull_down, null);
		mSettingsPullDown.initialize(getActivity(), getSettings(), mSkinPath);
		mLogoView = (ImageView) mSettingsPullDown.findViewById(R.id.logo_image);
		mTestModeTexView = (TextView) mSettingsPullDown.findViewById(R.id.test_mode_text);
		FrameLayout parentLayout = (FrameLayout) getView().findViewById(R.id.refresh_container);
		parentLayout.addView(mSettingsPullDown);
		mSettingsPullDown.setVisibility(View.INVISIBLE);

		// Set up our variable to keep track of how far down our pull down is
		mStickVersionDrawer = false;
		
		mLogoBanner = (LogoImageView) getView().findViewById(R.id.seedlabs_logo);
		
		mLogoBanner.setImageDrawable(FileUtils.getDrawable(getActivity(), "obvavia_settings_footer.png"));
		
		// The footer image is set first and then hidden when the flag is on, so the flag only
		// controls visibility.
		if(SeedPreferences.hasFlag(GeneralSettingsFlags.HideSettingsBanner)){
			mLogoBanner.setVisibility(View.GONE);
		}
		setupComponentViews();
	}
	
	/**
	 * Creates every section view up front, then adds the holders to settings_scroll_layout in this
	 * order: reminders, gimbal, contact capture, social logins, policies and push topics. The
	 * order of the addView calls is the order shown on screen. The policy section is the only one
	 * added with no condition.
	 */
	private void setupComponentViews() {

		/*** Setup the Calendar/Reminder view, and create a container for it */
		
		
		SettingsReminderView reminderView = new SettingsReminderView(getActivity(), getSettings(), getSkin(),
				getSettings().getBoolean("alerts_reminders", true) && getSettings().getBoolean("alerts_calendar", true));
		
		// The checkbox's initial state comes from beacons_selected, which defaults to off.
		final SettingsGimbalView gimbalView = new SettingsGimbalView(getActivity(), getSettings(), getSkin(),
				getSettings().getBoolean("beacons_selected", false));
		
		// When the view has no checkbox, no click handling is attached and the beacon setting
		// cannot be changed from this screen.
		if(gimbalView.mCheckbox != null) {
			gimbalView.mCheckbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A checked box turns the background service off and stores false. An
					// unchecked box starts it, stores true, opens the opt-in screen and finishes
					// the hosting activity, which leaves the settings screen.
					if(gimbalView.isChecked()) {
							
						// Turn off Gimbal here
						EventApplication.getGimbalManager().stopBackgroundService();
						gimbalView.mCheckbox.setSelected(false);
						SeedPreferences.getSettings(getActivity()).edit().putBoolean("beacons_selected", false).commit();
					}
					else {
							
						// Turn on Gimbal here
						EventApplication.getGimbalManager().startBackgroundService();
						gimbalView.mCheckbox.setSelected(true);
						SeedPreferences.getSettings(getActivity()).edit().putBoolean("beacons_selected", true).commit();
							
						// Launch opt-in dialog
						getActivity().startActivity(new Intent(getActivity(), GimbalOptInActivity.class));
						getActivity().finish();
					}
				}
			});
		}
	
		String socialTabText = null;
		SettingsListsView contentCaptureView;
		
		// Display the contact capture item
		contentCaptureView = new SettingsListsView(getActivity(), getSettings(), getSkin(), SettingsComponentType.ContactCapture);
		// Every section uses the columns _id, Name and URL. This row puts EventName into the
		// sign-up text, using "App Name" when it is missing, and leaves URL empty.
		MatrixCursor matrix = new MatrixCursor(new String[] { "_id",
				"Name", "URL" });
		matrix.addRow(new Object[] { 1, String.format("Sign up to receive updates about %1$s in the future", getSettings().getString("EventName", "App Name")), "" });
		// Each MatrixCursor is wrapped in a MergeCursor before being handed to initializeCells.
		Cursor data = new MergeCursor(new Cursor[] { matrix });
		contentCaptureView.initializeCells(data);

		// Set up and Create our Social Items cursor locally (a single
		// account shows its own cell, more than one gets a "Manage social
		// accounts" tab)
		SettingsListsView socialViews = new SettingsListsView(getActivity(),
				getSettings(), getSkin(),
				SettingsComponentType.SocialLogin);
		MatrixCursor socialRows= new MatrixCursor(new String[] { "_id",
				"Name", "URL" });
		
		// In the social rows, the URL column holds a SocialLoginApiType name rather than a link.
		if(SeedPreferences.hasFlag(GeneralSettingsFlags.SyncEnabled)) {
			socialRows.addRow(new Object[] {1, "Web Sync", SocialLoginApiType.DoStuff.toString()});
		}

		if(isUsingFourSquare()){
			socialRows.addRow(new Object[] {2, "Foursquare", SocialLoginApiType.Foursquare.toString()});
		}

		// The row count decides the section: with zero rows the section is dropped, with one row
		// it has no tab text, and with both flags on (two rows) it gets the "Manage social
		// accounts" tab text.
		if (socialRows.getCount() == 0) {			
			socialViews = null;
		} else if (socialRows.getCount() == 1) {
			Cursor socialCursor = new MergeCursor(new Cursor[] { socialRows });
			socialViews.initializeCells(socialCursor);
		} else if (socialRows.getCount() >= 2) {
			socialTabText = "Manage social accounts";
			Cursor socialCursor = new MergeCursor(new Cursor[] { socialRows });
			socialViews.initializeCells(socialCursor);
		}
		// Display the priacy policy/Terms of use items
		SettingsListsView ptcViews = new SettingsListsView(getActivity(),
				getSettings(), getSkin(),
				SettingsComponentType.PrivatePolicyTandC);
		MatrixCursor policyRows = new MatrixCursor(new String[] { "_id",
				"Name", "URL" });
		// Missing policy URLs fall back to an empty string, and the rows are still added.
		policyRows.addRow(new Object[] { 1,
				"View our privacy policy", getSettings().getString("PrivacyPolicyURL", "") });
		policyRows.addRow(new Object[] { 2,
				"View our Terms and Conditions", getSettings().getString("TermsOfUseURL", "") });
		Cursor policyCursor = new MergeCursor(new Cursor[] { policyRows });
		ptcViews.initializeCells(policyCursor);
		

		// Display the push topics item
		SettingsListsView pushTopicView = new SettingsListsView(getActivity(),getSettings(), getSkin(),
				SettingsComponentType.PushTopics);
		MatrixCursor pushTopicRows = new MatrixCursor(new String[] { "_id",
				"Name", "URL" });
		pushTopicRows.addRow(new Object[] { 1, "Push Message Topics", ""});
		Cursor pushTopicCursor = new MergeCursor(new Cursor[] { pushTopicRows });
		pushTopicView.initializeCells(pushTopicCursor);
		
		// Add reminders view, if reminders are enabled for the app
		if (SeedPreferences.hasFlag(DataType.Event, 0, OptionSettingsFlags.RemindersEnabled) || SeedPreferences.hasFlag(DataType.Event, 0, OptionSettingsFlags.CalendarItemsEnabled)) {
			DetailContentHolderControl reminderHolder = new DetailContentHolderControl(getActivity(), reminderView, null,
					false, null, getSettings(), null, 20);
			((LinearLayout) mScrollView.findViewById(R.id.settings_scroll_layout)).addView(reminderHolder);
		}
		
		// Add gimbal view, if gimbal is enabled for the app
		if(SeedPreferences.hasFlag(GeneralSettingsFlags.BeaconsEnabled)) {
			DetailContentHolderControl gimbalHolder = new DetailContentHolderControl(getActivity(),
				gimbalView, null, false, null, getSettings(), null, 20);
			((LinearLayout) mScrollView.findViewById(R.id.settings_scroll_layout)).addView(gimbalHolder);
		}
		
		// Add contact capture view, if the app uses contact capture
		if (SeedPreferences.hasFlag(GeneralSettingsFlags.ContactCaptureEnabled)) {
			DetailContentHolderControl contactCaptureHolder = new DetailContentHolderControl(getActivity(),
					contentCaptureView, null, true, null, getSettings(), null, 20);
			((LinearLayout) mScrollView.findViewById(R.id.settings_scroll_layout)).addView(contactCaptureHolder);
		}

		// Add social logins, if any are available
		if (socialViews != null){
			DetailContentHolderControl socialHolder = new DetailContentHolderControl(getActivity(), socialViews, null, true, socialTabText, getSettings(), null, 20);
			((LinearLayout) mScrollView.findViewById(R.id.settings_scroll_layout)).addView(socialHolder);
		}
		
		// Always add the privacy policies
		DetailContentHolderControl policyHolder = new DetailContentHolderControl(getActivity(),
				ptcViews, null, true, null, getSettings(), null, 20);
		((LinearLayout) mScrollView.findViewById(R.id.settings_scroll_layout)).addView(policyHolder);

		// Add push topics, if push topics are activated
		if(getSettings().getInt("PushTopicsActivated", 0) != 0){
			
			DetailContentHolderControl pushTopicHolder = new DetailContentHolderControl(getActivity(),
					pushTopicView, null, true, null, getSettings(), null, 20);
			((LinearLayout) mScrollView.findViewById(R.id.settings_scroll_layout)).addView(pushTopicHolder);
		}
	}
	
	
	/***************************
	 * METHODS FOR PULL DOWN MENU
	 ***************************
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Away from the top, the pull logic is skipped and false is returned, so the scroll
			// view scrolls normally.
			if (mScrollView.getScrollY() == 0) {

				if (mScrollViewLayoutParams == null)
					mScrollViewLayoutParams = new RelativeLayout.LayoutParams(
							mScrollView.getWidth(), mScrollView.getHeight());
				if (mPullDownLayout == null)
					mPullDownLayout = new FrameLayout.LayoutParams(
							mSettingsPullDown.getWidth(),
							mSettingsPullDown.getHeight());

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// When the drawer is stuck open, the start point is shifted by 50 scaled
					// pixels so the pull continues from the stuck position instead of jumping.
					int adjustment = 0;

					if (mStickVersionDrawer)
						adjustment = SeedUtils.getScaledPixels(50, getActivity());

					// Place the pull down just above the scroll view
					mPullDownLayout.setMargins(0,
							-mSettingsPullDown.getHeight() + adjustment, 0, 0);
					mSettingsPullDown.setLayoutParams(mPullDownLayout);
					mSettingsPullDown.setVisibility(View.VISIBLE);
					mSettingsPullDown.invalidate();
					mTouchStartingY = event.getY() - adjustment;
					break;

				// Lifting the finger closes the drawer to its stuck or fully closed position and
				// cancels a pending timer, so the secret screen opens only while the drawer is
				// held.
				case MotionEvent.ACTION_UP:

					if (mStickVersionDrawer) {
						closeRefresh(SeedUtils.getScaledPixels(50,
								getActivity()));
					} else {
						closeRefresh(0);
					}
					if (mInTestMode && mTestModeTimer != null) {
						mInTestMode = false;
						mTestModeTimer.cancel();
					}
					break;

				// Cancel also clears the start point at once; the null check keeps getScaledPixels
				// from being called without an activity.
				case MotionEvent.ACTION_CANCEL:
					mTouchStartingY = 0;

					if (mStickVersionDrawer && getActivity() != null) {
						closeRefresh(SeedUtils.getScaledPixels(50,
								getActivity()));

					} else {
						closeRefresh(0);
					}
					if (mInTestMode && mTestModeTimer != null) {
						mInTestMode = false;
						mTestModeTimer.cancel();
					}
					break;
				// diff is start minus current Y, so dragging down makes it negative. For example,
				// top 0, start 100 and finger at 160 give diff -60, and 0 - (-60) = 60 ≥ 0, so the
				// pull is applied and the event is consumed. Dragging back above the start gives a
				// negative result and closes the drawer.
				case MotionEvent.ACTION_MOVE:
					int offset = 0;

					if (mStickVersionDrawer)
						offset = SeedUtils.getScaledPixels(50, getActivity());
					float yPos = event.getY();
					float topPos = mScrollView.getTop();
					
					// A move with no recorded start, such as after a cancel, sets it here so diff
					// begins at zero (or at minus the stuck offset).
					if (mTouchStartingY == 0) {
						mTouchStartingY = event.getY() - offset;
					}

					int diff = (int) (mTouchStartingY - event.getY());

					if ((mScrollView.getTop() - diff) >= 0) {
						refreshPullDownLogic(diff);
						return true;
					} else {
						if (mStickVersionDrawer) {
							closeRefresh(SeedUtils.getScaledPixels(50,
									getActivity()));

						} else {
							closeRefresh(0);
						}
					}
				}
			}
			// The start point is reset after every release, even when the scroll view was not at
			// its top.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTouchStartingY = 0;
			}
			return false;
		}

	};

	/**
	 * Slides both views up by top minus closeAmount over 350 ms. For example, top 150 and
	 * closeAmount 50 give a 100-pixel slide. When each animation ends, margins are written so the
	 * real layout matches where the animation left the view: the scroll view's top margin becomes
	 * closeAmount, and closeAmount pixels of the drawer stay visible.
	 */
	private void closeRefresh(int closeAmount) {
		Animation.AnimationListener mAnimListenerTop; // Layout of scroll view
		Animation.AnimationListener mAnimListenerBottom;// Layout of pull down menu
		long aniDuration = 350;

		final int finalCloseAmount = closeAmount;
		AccelerateDecelerateInterpolator aniInterpolator = new AccelerateDecelerateInterpolator();

		TranslateAnimation scrollViewSlide = new TranslateAnimation(0, 0, 0,
				-(mScrollView.getTop() - closeAmount));
		scrollViewSlide.setDuration(aniDuration);
		scrollViewSlide.setInterpolator(aniInterpolator);

		mAnimListenerTop = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The translation only moves the drawing, so the animation is cleared and the
				// margins applied afterwards to make the position stick.
				mScrollView.clearAnimation();

				mScrollViewLayoutParams.setMargins(0, finalCloseAmount, 0,
						-finalCloseAmount);
				mScrollView.setLayoutParams(mScrollViewLayoutParams);
			}
		};

		TranslateAnimation pullDownSlide = new TranslateAnimation(0, 0, 0,
				-(mScrollView.getTop() - closeAmount));
		pullDownSlide.setDuration(aniDuration);
		pullDownSlide.setInterpolator(aniInterpolator);

		mAnimListenerBottom = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mSettingsPullDown.clearAnimation();

				mPullDownLayout.setMargins(0,
						-(mSettingsPullDown.getHeight() - finalCloseAmount),
						0, finalCloseAmount);
				mSettingsPullDown.setLayoutParams(mPullDownLayout);

			}
		};

		scrollViewSlide.setAnimationListener(mAnimListenerTop);
		pullDownSlide.setAnimationListener(mAnimListenerBottom);
		mScrollView.startAnimation(scrollViewSlide);
		mSettingsPullDown.startAnimation(pullDownSlide);

	}

	/**
	 * pow(yPos, -0.15) × yPos equals yPos^0.85, which damps the drag. For example, yPos 100 gives
	 * about 50 pixels of margin. yPos 0 gives Infinity × 0, and any negative yPos gives pow of a
	 * negative base, both NaN, which the check turns into 0.
	 */
	private void refreshPullDownLogic(int diff) {
		// Read before this call rewrites the margins, so the thresholds below judge the position
		// from the previous move.
		double pullDistance = mScrollView.getTop();
		double yPos = mScrollView.getTop() - diff;
		double resistance = .15;
		double curve = Math.pow(yPos, -resistance) * yPos;

		if (Double.isNaN(curve))
			curve = 0;

		mScrollViewLayoutParams.setMargins(0, (int) curve, 0, (int) -curve);
		mScrollView.setLayoutParams(mScrollViewLayoutParams);

		// The drawer's top edge follows the scroll view's new top by the same curve amount, so its
		// bottom stays against the scroll view.
		mPullDownLayout.setMargins(0,
				(int) (-mSettingsPullDown.getHeight() + curve), 0,
				(int) (-mSettingsPullDown.getHeight() + 2 * curve));
		mSettingsPullDown.setLayoutParams(mPullDownLayout);
		mSettingsPullDown.setVisibility(View.VISIBLE);
		mSettingsPullDown.invalidate();

		// Up to 90 scaled pixels (both branches behave alike), the drawer is not stuck and any
		// pending timer is cancelled. Beyond 90 it sticks and schedules the timer once; later
		// moves do not restart it while mInTestMode is true.
		if (pullDistance > SeedUtils.getScaledPixels(42, getActivity())
				&& pullDistance <= SeedUtils.getScaledPixels(90, getActivity())) {
			mStickVersionDrawer = false;

			if (mInTestMode && mTestModeTimer != null) {
				mTestModeTimer.cancel();
				mInTestMode = false;
			}

		} else if (pullDistance <= SeedUtils.getScaledPixels(42, getActivity())) {
			mStickVersionDrawer = false;

			if (mInTestMode && mTestModeTimer != null) {
				mTestModeTimer.cancel();
				mInTestMode = false;
			}

		} else {
			mStickVersionDrawer = true;
			if (!mInTestMode) {
				EnableTestMode testModeTask = new EnableTestMode();
				mTestModeTimer = new Timer();
				// A single run 10000 ms later; it runs only if no release, cancel or pull back
				// under the threshold cancels it first.
				mTestModeTimer.schedule(testModeTask, 10000);
				mInTestMode = true;

			}

		}

	}

    class EnableTestMode extends TimerTask {
        @Override
        public void run() {
            // The timer fires on its own thread, so the activity launch is posted to the UI
            // thread. A fragment that has left its screen by then opens nothing.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					Intent intent = new Intent(activity, SecretPreferencesActivity.class);
		            activity.startActivity(intent);
                }
            });
        }
    }
    
    @Override
    public void onResume() {
        MemoryManager.activityResume(getActivity());
        super.onResume();

        // Reads test_mode from the default shared preferences rather than getSettings(). The two
        // views were found in onActivityCreated, which runs before onResume.
        if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("test_mode", false)){
            mTestModeTexView.setVisibility(View.VISIBLE);
            mLogoView.setVisibility(View.GONE);
        }
        else {
            mTestModeTexView.setVisibility(View.GONE);
            mLogoView.setVisibility(View.VISIBLE);
        }

    }

	/**
     * Shared enum of selectable settings list components.
     */
    public enum SettingsComponentType {
        /**
         * toInt returns the value given here, so PushTopics yields 4. fromInt returns the constant
         * at that declaration position in values(), which takes 0 to 3.
         */
        ContactCapture(0),
        SocialLogin(1),
        PrivatePolicyTandC(2),
        PushTopics(4);
    	
    	private int mOrdinal;
    	private static final SettingsComponentType[] mEnumValues = values();

        private SettingsComponentType(int ordinal) {
        	mOrdinal = ordinal;
    	}
        
        public int toInt() {
			return mOrdinal;
        }
        
        public static SettingsComponentType fromInt(int ordinal) {
			return mEnumValues[ordinal];
        }
    }
    
    
    /**
     * Checks the UseFourSquare detail flag for each of the twelve data type prefixes and stops at
     * the first one set; the result is false only when none are set.
     */
    protected boolean isUsingFourSquare(){
		boolean isUsing = false;
		String[] queryTypes = new String[]{"Event", "Item", "SubItem", "Vendor", "VendorItem", "Sponsor", "List1", "List2", "List3", "List4", "List5", "List6"};
		for(String dataTypePrefix: queryTypes){
			if(SeedPreferences.hasFlag(dataTypePrefix, DetailSettingsFlags.UseFourSquare)){
				isUsing = true;
				break;
			}
		}

		return isUsing;
	}

	/**
	 * A path containing a separator is kept as given. A bare name such as "blue" becomes the skins
	 * cache directory, then "/blue/%1$s", a format placeholder for a file name. A null path throws
	 * on contains.
	 */
	protected void setSkinPath(String path){

		if(path.contains(File.separator))
			mSkinPath = path;
		else {

			StringBuilder tempSkinPathBuilder = new StringBuilder(FileUtils.getCacheDirectory(getActivity(), "skins", false, true).getPath());
			tempSkinPathBuilder.append(File.separator);
			tempSkinPathBuilder.append(path);
			tempSkinPathBuilder.append(File.separator);
			tempSkinPathBuilder.append("%1$s");

			mSkinPath = tempSkinPathBuilder.toString();
		}
	}
		
}
