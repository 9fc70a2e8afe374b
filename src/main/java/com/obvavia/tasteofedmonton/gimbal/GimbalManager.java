package com.obvavia.tasteofedmonton.gimbal;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentButton;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentImage;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentText;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerClear;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerModal;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.flurry.android.FlurryAgent;
import com.ralrelix.android.PlaceManager;

import java.util.HashMap;
import java.util.Map;

public class GimbalManager {
	private static HashMap<Integer, Boolean> dialogMap = new HashMap<Integer, Boolean>();	//Map of campaign ID to modal state
	public static final String CONTENT_KEY = "com.obvavia.tasteofedmonton";
	public static final String BEACON_BUNDLE_DATA = "BeaconData";
	static Context mContext;							//Variable to hold the current app context
	Context mAppContext;							//Variable to hold the app context
	static boolean isready = false;							//Variable to hold status of the presentation of notifications
	public static String returnactivity = "";				//Variable to hold the class name of the current activity
	private static boolean isDialogShowing = false;			//Indicates whether or not the application is currently displaying a dialog
	private static boolean isPushMessageShowing = false;	//Indicates whether or not the application is currently displaying a notification
	private static boolean inTestMode = false;				//Indicates whether or not the application is currently in beacon testing mode
	private static int mNotificationID = 1;					//Count variable for the notifications of Beacon Sightings
	
	
	private GimbalLogicController mLogicController;			//The beacon rules, with their message interval clocks
	
	private final String PREF_FILE = "gimbal.manager";
    private final String DIALOG_KEY = "has.dialog.shown";
	
	public GimbalManager (Context context) {
		mAppContext = context;
		PlaceManager.getInstance().initialize(context);
	}

	/**
	 * Display Beacon notification for the specified beacon
	 */
	public static int displayNotification(Context context, Bundle dataBundle) {
		String title = dataBundle.getString("BeaconName");
		String message = dataBundle.getString("BeaconPushMessage");
		int campaignID = dataBundle.getInt("BeaconID");
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		.setSmallIcon(icon)
		.setContentTitle(title)
		.setContentText(message);
		Intent resultIntent = new Intent(context, CTBeaconDialogActivity.class);
		resultIntent.putExtra(BEACON_BUNDLE_DATA, dataBundle);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		NotificationManager mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The campaign ID is the request code, so each campaign gets its own PendingIntent and
		// extras. FLAG_ONE_SHOT means the intent can fire only once.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, campaignID, resultIntent, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(resultPendingIntent);
		setIsPushMessageShowing(true);
		Notification builtNotification = mBuilder.build();
		// Assigning flags replaces any the builder set. FLAG_INSISTENT repeats the sound until the
		// user acts, and FLAG_AUTO_CANCEL removes the notification when tapped.
		builtNotification.flags= Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
		// Reusing a campaign ID replaces that campaign's notification rather than adding a second
		// one.
		mNotificationManager.notify(campaignID, builtNotification);

		return campaignID;
	}
	
	/**
	 * Display a modal for a campaign from the server
	 * To use the default listeners pass null in their stead.
	 * @param context The context used to build and show the modal.
	 * @param dataBundle The bundle containing the data to display.
	 * @param onDismissListener The listener called when the modal is dismissed. NULL will use the default listener.
	 * @param btnListener The listener called when the action button is pressed. NULL will use the default listener.
	 */
	public static void displayModal(final Context context, final Bundle dataBundle, DialogInterface.OnDismissListener onDismissListener, View.OnClickListener btnListener) {
		String dialogTitle = dataBundle.getString("BeaconName");
		final int campaignID = dataBundle.getInt("BeaconID");
		// The campaign is marked showing before the modal is built. Only the default listeners
		// clear it, so passing a custom listener leaves it true until that listener clears it.
		dialogMap.put(campaignID, true);
		final String dispatchURI = dataBundle.getString("BeaconURI");
		final String dialogDescription = dataBundle.getString("BeaconDescription");
		final String dialogImage = dataBundle.getString("BeaconImageName");
		// A visible modal supersedes any pending push message state.
		setIsDialogShowing(true);
		setIsPushMessageShowing(false);
		String actionText = dataBundle.getString("BeaconActionText");
		// Both colors fall back to the setting string "0" when the seed preference is missing.
		int titleheader = ColorUtils.parseColorSetting(SeedPreferences.getSettings(context).getString("BPrimaryContentBackgroundColor", "0"));
		int contentbackground = ColorUtils.parseColorSetting(SeedPreferences.getSettings(context).getString("BSecondaryContentBackgroundColor", "0"));
	
		final CTContainerModal modal = new CTContainerModal(context, dialogTitle);
		modal.setTitleBackgroundColor(titleheader);
		modal.setBackgroundColor(contentbackground);
		if (onDismissListener != null)
		{
			modal.setOnDismissListener(onDismissListener);
		}
		else
		{
			modal.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogMap.put(campaignID, false);
					setIsDialogShowing(false);
				}
			});
		}
		
		final CTContainerClear textContainer = new CTContainerClear(context, modal.getBodyContainer());
		modal.getBodyContainer().addView(textContainer);
		final CTComponentText cmpTxt = new CTComponentText(context, textContainer);
		cmpTxt.setText(dialogDescription);
		textContainer.addView(cmpTxt);
		
		final CTContainerClear imageContainer = new CTContainerClear(context, modal.getBodyContainer());
		modal.getBodyContainer().addView(imageContainer);
		final CTComponentImage compImg = new CTComponentImage(context, imageContainer, dialogImage, false);
		imageContainer.addView(compImg);
		
		// With no dispatch URI there is no button, and the modal can only be dismissed.
		if (!StringUtils.isNullOrEmpty(dispatchURI)) {
			final CTContainerClear buttonContainer = new CTContainerClear(context, modal.getBodyContainer());
			modal.getBodyContainer().addView(buttonContainer);
			final CTComponentButton compBtn = new CTComponentButton(context, buttonContainer);
			if (!StringUtils.isNullOrEmpty(actionText)) {
				compBtn.setText(actionText);
			} else {
				compBtn.setText("GO!");
			}
			
			if (btnListener != null)
			{
				compBtn.setOnClickListener(btnListener);
			}
			else
			{
				compBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// State is cleared before dismiss, so the dismiss listener running
						// afterwards just repeats the same writes.
						dialogMap.put(campaignID, false);
						setIsDialogShowing(false);
						// These keys are written into the caller's bundle, so the change is
						// visible to anyone holding it.
						dataBundle.putString("description", dialogDescription);
						dataBundle.putString("dispatchURI", dispatchURI);
						logDispatchFlurry(dataBundle);
						modal.dismiss();
						// The context must be an Activity here, or the cast throws
						// ClassCastException.
						URIRouter.launchClassByUri((Activity)context, context, SeedPreferences.getSettings(context), null, "", dispatchURI); // launch control for navigation
					}
				});
			}
			buttonContainer.addView(compBtn);
		}
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// displayNotification posts under the campaign ID, so the modal takes that notification
		// down.
		notificationManager.cancel(campaignID);
		modal.show();
	}
	
	/**
	 * Uses the static context from the last setCurrentActivity call. It is null until that call is
	 * made.
	 */
	public static void displayModal(Bundle dataBundle)
	{
		displayModal(GimbalManager.mContext, dataBundle, null, null);
	}
			
	/**
	 * Notify the Gimbal Manager driver of the current activity.
	 * @param activity The current activity to set
	 */
	public void setCurrentActivity(Activity activity) {
		// Activity is a Context, so the instanceof check is always true for a non-null argument.
		// The only effect of the guard is skipping a null activity.
		mContext = activity;
		if (mContext != null && mContext instanceof Activity) {
			// Assumes the current activity lives in the activities package. The prefix plus the
			// simple name rebuilds the full class name.
			returnactivity = "com.obvavia.tasteofedmonton.activities."
					+ getActivityName((Activity)mContext);
		}
		
	}
	
	/**
	 * Tells whether beacon notifications are ready to be displayed.
	 * @return true if notifications are ready
	 */
	public static boolean isReady() {
		return isready;
	}

	/**
	 * Additional UI code for error messages to engage the user
	 * @param errorMessage The message to show and log
	 */
	public void toastAndLogError(String errorMessage) {
		if(errorMessage == null){
			errorMessage = "Received an unexpected error with a null message";
		}
		// Uses the static activity context, so setCurrentActivity must have run first.
		Toast toast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG);
        toast.show();
        Log.e("GIMBAL", errorMessage);
		}
	
	/**
	 * The beacon rules' controller, one for the app's life: the background service is stopped and
	 * started again on every beacon screen's resume, and the controller's global and group message
	 * interval clocks must outlast that.
	 */
	public GimbalLogicController getLogicController() {
		if (mLogicController == null) {
			mLogicController = new GimbalLogicController(mAppContext);
		}
		return mLogicController;
	}
	
	/**
	 * Start the background service for Gimbal.
	 */
	public void startBackgroundService() {
		Intent intent = new Intent(mAppContext,GimbalService.class);
		intent.setAction("com.obvavia.tasteofedmonton.COMPANY_SERVICE");
		mAppContext.startService(intent);
	}
	
	/**
	 * Stop the background service for Gimbal.
	 */
	public void stopBackgroundService() {
		Intent intent = new Intent(mAppContext,GimbalService.class);
		intent.setAction("com.obvavia.tasteofedmonton.COMPANY_SERVICE");
		// The service is started and then stopped right away, so the stop applies even if it was
		// not running.
		mAppContext.startService(intent);
		mAppContext.stopService(intent);
	}
	
	/**
	 * Used to get active activity's name/class
	 * @param activity Activity you would like to get the name of.
	 * @return The name/class of the activity
	 */
	private String getActivityName(Activity activity) {
		String st = "";
		String[] parts = activity.getComponentName().getClassName()
				.split("[.]+");
		// For example, "a.b.MainActivity" gives "MainActivity". A name with no dots returns whole.
		st += parts[parts.length - 1];
		return st;
	}
	
	/**
	 * Takes the data provided and logs it to the Flurry Server.
	 * @param dataBundle The unique data associated with this beacon sighting event
	 */
	public static void logDispatchFlurry(Bundle dataBundle) {
		Map<String, String> eBeaconSight = new HashMap<String, String>();
		String logName = "Beacon Dispatch Pressed";
		// A missing int key reads as 0, and a missing string key gives a null map value.
		String beaconID = String.valueOf(dataBundle.getInt("ID"));
		String beaconIdentifier = dataBundle.getString("Identifier");
		String groupID = String.valueOf(dataBundle.getInt("GroupId"));
		String message = dataBundle.getString("description");
		String dispatchURI = dataBundle.getString("dispatchURI");
		eBeaconSight.put("Beacon ID", beaconID);
		eBeaconSight.put("Beacon Identifier", beaconIdentifier);
		eBeaconSight.put("Beacon Group ID", groupID);
		eBeaconSight.put("Beacon Message", message);
		eBeaconSight.put("Dispatch URI", dispatchURI);
		
		FlurryAgent.logEvent(logName, eBeaconSight);
	}
	
	private void setDialogHasShown(boolean hasShown)
	{
		// Mode 0 is MODE_PRIVATE. This uses the static mContext, not mAppContext.
		SharedPreferences settings = mContext.getSharedPreferences(PREF_FILE, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DIALOG_KEY, hasShown);
		// commit() writes synchronously on the calling thread.
		editor.commit();
	}
	
	private boolean hasPermissionDialogShown()
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREF_FILE, 0);
		return settings.getBoolean(this.DIALOG_KEY, false);
	}
	
	public static boolean isDialogShowing()
	{
		return isDialogShowing;
	}
	
	public static void setIsPushMessageShowing(boolean isShowing)
	{
		isPushMessageShowing = isShowing;
	}
	
	public static void setIsDialogShowing(boolean isShowing)
	{
		isDialogShowing = isShowing;
	}
	
	public static void setIsInTestMode(boolean mode)
	{
		inTestMode = mode;
	}
	
	public static boolean isInTestMode()
	{
		return inTestMode;
	}
	
	public static boolean isDialogShowing(int id)
	{
		// Returns true only when the campaign has an entry and it is true. An absent ID gives
		// false rather than throwing on unboxing.
		return (dialogMap.size() > 0 && dialogMap.get(id) != null && dialogMap.get(id) == true);
	}
}
