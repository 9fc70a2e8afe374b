package com.obvavia.tasteofedmonton.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with one button that closes it.
 */
public class MessageDialogFragment extends DialogFragment {
	private static final String MESSAGE = "message";
	private static final String BUTTON = "button";

	/**
	 * The message and button text go in the arguments, so they survive re-creation.
	 */
	public static MessageDialogFragment newInstance(String message, String buttonText) {
		MessageDialogFragment fragment = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString(MESSAGE, message);
		args.putString(BUTTON, buttonText);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The button has no listener, so tapping it only closes the dialog.
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString(MESSAGE))
				.setPositiveButton(getArguments().getString(BUTTON), null)
				.create();
	}
}
