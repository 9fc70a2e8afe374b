/*
 * Handles a beacon event delivered by intent. On resume, if "beacons_selected" is set in the
 * settings, it restarts GimbalService and place and communication monitoring. It then reads the
 * "BeaconData" bundle and either shows a modal through GimbalManager, dispatching the bundled URI
 * when the modal is clicked, or dispatches the URI at once; either way the activity then finishes.
 */
package com.obvavia.tasteofedmonton.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;
import com.obvavia.tasteofedmonton.gimbal.GimbalManager;
import com.obvavia.tasteofedmonton.gimbal.GimbalService;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.ralrelix.android.CommunicationManager;
import com.ralrelix.android.PlaceManager;

public class CTBeaconDialogActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gimbal_dialog);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets the next onResume read the newest beacon bundle and not
		// the one that first started the activity.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(SeedPreferences.getSettings(this).getBoolean("beacons_selected", false)){
			// Stopping the service before starting it again makes it restart even when it is
			// already running.
			stopService(new Intent(this, GimbalService.class));
			startService(new Intent(this, GimbalService.class));
			PlaceManager.getInstance().startMonitoring();
			CommunicationManager.getInstance().startReceivingCommunications();
		}

		// With no bundle the activity stays open and nothing is dispatched.
		final Bundle extras = getIntent().getBundleExtra("BeaconData");
		if(extras != null) {
			final String dispatchURI = extras.getString("BeaconURI");
			final String description = extras.getString("BeaconDescription");
			boolean showDialog = extras.getBoolean("BeaconISShowDialog");
			if(showDialog) {
				DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Dismissing the modal without clicking closes the activity without
						// dispatching anything.
						finish();
					}
				};

				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						GimbalManager.setIsDialogShowing(false);
						// The description and URI are copied into the bundle under these keys
						// before it is logged.
						extras.putString("description",description);
						extras.putString("dispatchURI",dispatchURI);
						GimbalManager.logDispatchFlurry(extras);
						URIRouter.launchClassByUri(CTBeaconDialogActivity.this, CTBeaconDialogActivity.this,SeedPreferences.getSettings(CTBeaconDialogActivity.this),null,  "", dispatchURI);
						finish();
					}
				};
				GimbalManager.displayModal(this,extras, dismissListener, onClickListener);
			} else {
				URIRouter.launchClassByUri(this, this,SeedPreferences.getSettings(this),null,  "", dispatchURI);
				finish();
			}

		}
	}

	@Override
	protected boolean containsActionBar() {
		return false;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
}
