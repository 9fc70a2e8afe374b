package com.obvavia.tasteofedmonton.fragments.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A progress bar from 0 to 100 under a message; its dialog is a ProgressDialog, which callers
 * update.
 */
public class ProgressDialogFragment extends DialogFragment {
	private static final String MESSAGE = "message";

	/**
	 * Cancelable is set on the fragment rather than the dialog, because a DialogFragment applies
	 * its own cancelable setting to the dialog it shows.
	 */
	public static ProgressDialogFragment newInstance(String message, boolean cancelable) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString(MESSAGE, message);
		fragment.setArguments(args);
		fragment.setCancelable(cancelable);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// The horizontal style shows a determinate bar. Its maximum of 100 means callers pass
		// percentages.
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setMessage(getArguments().getString(MESSAGE));
		return dialog;
	}
}
