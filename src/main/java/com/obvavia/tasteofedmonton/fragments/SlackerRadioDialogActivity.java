package com.obvavia.tasteofedmonton.fragments;

import android.content.res.Resources;
import android.os.Bundle;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;
import com.obvavia.tasteofedmonton.fragments.dialogs.ScheduleAlarmDialogFragment;
import com.obvavia.tasteofedmonton.listeners.SlackerRadioReminderDialogListener;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * Bare activity that shows the reminder dialog for an event passed in the intent extras.
 */
public class SlackerRadioDialogActivity extends BaseFragmentActivity {

	/**
	 * This dialog host has no action bar and no schedule button.
	 */
	@Override
	protected boolean containsActionBar() {
		return false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Grab some basic variables if possible from intent
		Bundle extras = getIntent().getExtras();
		
		// Missing extras yield 0 for both values, but a missing extras bundle itself would throw
		// here.
		long eventID = extras.getLong("EventID");
		long startTime = extras.getLong("StartDate");
		
		SeedPreferences settings = SeedPreferences.getSettings(getApplicationContext());
		
		// The reminder dialog appears only while reminders are enabled, and they default to on
		// when never set. Otherwise the activity shows nothing. A dialog already up, kept over a
		// stop or restored after a rotation, stays the only one, with this screen as its listener.
		ScheduleAlarmDialogFragment shown = (ScheduleAlarmDialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
		if(shown != null){
			shown.setOnDialogSelectedListener(new SlackerRadioReminderDialogListener(this, settings));
		}
		else if(settings.getBoolean("alerts_reminders", true)){
		
			Resources res = getResources();
			ScheduleAlarmDialogFragment newFragment = ScheduleAlarmDialogFragment.newInstance( res.getString(R.string.remind_me_dialog_title), res.getString(R.string.remind_me_dialog_message),  res.getString(R.string.remind_me_dialog_positive),  res.getString(R.string.remind_me_dialog_negative));
			newFragment.setOnDialogSelectedListener(new SlackerRadioReminderDialogListener(this, settings));
			newFragment.setAlertData(eventID, startTime);
			newFragment.show(getSupportFragmentManager(), "dialog");
		}
		
	}
	
	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
	
	

}
