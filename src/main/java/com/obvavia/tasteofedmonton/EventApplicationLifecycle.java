package com.obvavia.tasteofedmonton;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obvavia.tasteofedmonton.data.UpdateHelper;
import com.obvavia.tasteofedmonton.gimbal.GimbalManager;

/**
 * Registered once in EventApplication.onCreate with the shared GimbalManager, so callbacks from
 * every activity pass through this one instance.
 */
public class EventApplicationLifecycle implements Application.ActivityLifecycleCallbacks {

	private boolean hasUpdated = false;
	
	EventApplication app;
	GimbalManager mGimbalManager;
	
	public EventApplicationLifecycle(EventApplication app, GimbalManager gimbalManager){
		this.app = app;
		this.hasUpdated = false;
		this.mGimbalManager = gimbalManager;
	}
	
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	public void onActivityStarted(Activity activity) {
		// A zero count means no activity was started before this one, so the update check runs
		// once when the app comes to the front rather than on every screen change.
		if (LiveAppCounter.getCount() == 0) {
			UpdateHelper.getInstance(activity);
			UpdateHelper.checkForUpdates(app);
		}

		// Incremented on start and decremented on stop, so a pause and resume behind a dialog
		// leaves the count as it was.
		LiveAppCounter.increment();
	}

	public void onActivityResumed(Activity activity) {
		/* Update the Gimbal Manager of the current activity. */
		mGimbalManager.setCurrentActivity(activity);
	}

	public void onActivityPaused(Activity activity) {}

	public void onActivityStopped(Activity activity) {
		LiveAppCounter.decrement();
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	public void onActivityDestroyed(Activity activity) {
		// hasUpdated is reset only once no activity is visible.
		if (!EventApplication.isApplicationVisible()) {
			hasUpdated = false;
		}
	}

}
