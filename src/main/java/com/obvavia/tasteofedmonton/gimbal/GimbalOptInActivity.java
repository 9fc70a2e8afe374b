package com.obvavia.tasteofedmonton.gimbal;

import android.os.Bundle;
import android.view.View;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;

/**
 * Asks the user whether the app may show messages near the event's beacons. Accepting sets
 * beacons_selected and starts the beacon service, which monitors the places; declining sets it
 * false. Either way the question is not asked again.
 */
public class GimbalOptInActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gimbal_opt_in);
	}

	/**
	 * The answer is stored before the opt-in is marked shown. If the app stops between the two
	 * steps, the user is asked again rather than the answer being lost.
	 */
	public void acceptBeacons(View view) {
		getSettings().edit().putBoolean("beacons_selected", true).commit();
		GimbalDAO.setOptInShown(this);
		// The beacon service is started only on acceptance. Declining stores the answer and starts
		// nothing.
		EventApplication.getGimbalManager().startBackgroundService();
		finish();
	}

	public void declineBeacons(View view) {
		getSettings().edit().putBoolean("beacons_selected", false).commit();
		GimbalDAO.setOptInShown(this);
		finish();
	}

	@Override
	protected boolean containsActionBar() {
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
}
