package com.obvavia.tasteofedmonton.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obvavia.tasteofedmonton.activities.interfaces.OnDialogSelectedListener;

/**
 * Asks whether to be reminded of an event. Yes hands the listener the event's id and start
 * time; no tells it the answer.
 */
public class ScheduleAlarmDialogFragment extends DialogFragment {
	private static final String TITLE = "title";
	private static final String MESSAGE = "message";
	private static final String POSITIVE = "positive";
	private static final String NEGATIVE = "negative";
	private static final String EVENT_ID = "eventId";
	private static final String START_TIME = "startTime";

	/**
	 * The listener is not kept in the arguments, so it has to be set on every instance that is
	 * shown.
	 */
	private OnDialogSelectedListener mListener;

	public static ScheduleAlarmDialogFragment newInstance(String title, String message, String positive, String negative) {
		ScheduleAlarmDialogFragment fragment = new ScheduleAlarmDialogFragment();
		Bundle args = new Bundle();
		args.putString(TITLE, title);
		args.putString(MESSAGE, message);
		args.putString(POSITIVE, positive);
		args.putString(NEGATIVE, negative);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnDialogSelectedListener(OnDialogSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * @param startTime the event's start, in epoch seconds
	 */
	public void setAlertData(long eventId, long startTime) {
		// This writes into the bundle newInstance created, so it needs that bundle. The values
		// then survive re-creation along with the other arguments.
		getArguments().putLong(EVENT_ID, eventId);
		getArguments().putLong(START_TIME, startTime);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The buttons read the arguments only when tapped, so setAlertData takes effect even if it
		// is called after the dialog is built. An id or time that was never set reads as 0.
		final Bundle args = getArguments();
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString(TITLE))
				.setMessage(args.getString(MESSAGE))
				.setPositiveButton(args.getString(POSITIVE), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The start is passed as both start and end, because the reminder is a
						// moment rather than a span. The title and message go as the event's title
						// and description, with no location and no sharing.
						long start = args.getLong(START_TIME);
						mListener.onDialogPositiveSelected(args.getLong(EVENT_ID), start, start, args.getString(TITLE),
								args.getString(MESSAGE), null, false);
					}
				})
				.setNegativeButton(args.getString(NEGATIVE), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mListener.onDialogNegativeSelected();
					}
				})
				.create();
	}
}
