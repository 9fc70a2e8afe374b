package com.obvavia.tasteofedmonton.listeners;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvavia.tasteofedmonton.activities.interfaces.OnDialogSelectedListener;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The radio event reminder's answer: yes sets an alarm at the event's start for that event (the
 * broadcast EVENT_REMINDER with its EventID); no sets none. Either way the dialog's host closes.
 */
public class SlackerRadioReminderDialogListener implements OnDialogSelectedListener {
	public static final String ACTION_EVENT_REMINDER = "com.obvavia.tasteofedmonton.EVENT_REMINDER";

	private final Activity mHost;

	public SlackerRadioReminderDialogListener(Activity host, SeedPreferences settings) {
		mHost = host;
	}

	/**
	 * @param startLong the event's start, in epoch seconds
	 */
	@Override
	public void onDialogPositiveSelected(long id, long startLong, long endLong, String title, String description,
			String location, boolean share) {
		// The package makes the broadcast go only to this app.
		Intent reminder = new Intent(ACTION_EVENT_REMINDER).setPackage(mHost.getPackageName()).putExtra("EventID", id);
		// The event id is the request code, so each event has its own alarm. A second yes for the
		// same event updates that alarm instead of adding another.
		PendingIntent alarm = PendingIntent.getBroadcast(mHost, (int) id, reminder,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) mHost.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, startLong * 1000, alarm);
		mHost.finish();
	}

	@Override
	public void onDialogNegativeSelected() {
		mHost.finish();
	}

	/**
	 * The other callbacks of the interface do nothing for this dialog.
	 */
	@Override
	public void onDialogPositiveSelected(View viewClicked, boolean shouldRemember) {
	}

	@Override
	public void onDialogPositiveSelected(boolean isAutoLogin) {
	}

	@Override
	public void onDialogPositiveSelected() {
	}

	@Override
	public void onDialogPositiveSelected(int itemClicked) {
	}

	@Override
	public void onDialogPositiveSelected(long startTime, long endTime, boolean allday) {
	}

	@Override
	public void onDialogNegativeSelected(View viewClicked, boolean shouldRemember) {
	}

	@Override
	public void onDialogNegativeSelected(boolean isAutoLogin) {
	}

	@Override
	public void onDialogNegativeSelected(View viewClicked) {
	}

	@Override
	public void onDialogItemSelected(int itemClicked) {
	}
}
