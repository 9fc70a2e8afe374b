package com.obvavia.tasteofedmonton.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedUtils;

/**
 * Tells the user that a newer version of the app is out, with a button that opens where to get
 * it.
 */
public class AppUpdateDialogFragment extends DialogFragment {
	private static final String URL = "url";
	private static final String MESSAGE = "message";

	/**
	 * The URL and message go in the arguments, so a re-created dialog still shows them and still
	 * opens the same link.
	 */
	public static AppUpdateDialogFragment newInstance(String url, String message) {
		AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
		Bundle args = new Bundle();
		args.putString(URL, url);
		args.putString(MESSAGE, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Either button closes the dialog. Only the positive one opens the URL, and it reads the
		// URL from the arguments when tapped.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.app_update_title)
				.setMessage(getArguments().getString(MESSAGE))
				.setPositiveButton(R.string.app_update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SeedUtils.launchUrl(getActivity(), getArguments().getString(URL));
					}
				})
				.setNegativeButton(R.string.app_update_later, null)
				.create();
	}
}
