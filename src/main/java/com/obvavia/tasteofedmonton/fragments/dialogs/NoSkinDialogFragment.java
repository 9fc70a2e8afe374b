package com.obvavia.tasteofedmonton.fragments.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.asynctasks.DownloadSkinAsyncTask;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * Tells the user that the event's skin, its images, is not installed, and offers to download it
 * from the cloud directory; the screen is built again once it is installed.
 */
public class NoSkinDialogFragment extends DialogFragment {

	public static NoSkinDialogFragment newInstance() {
		return new NoSkinDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.no_skin_message)
				.setPositiveButton(R.string.no_skin_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadSkin(getActivity());
					}
				})
				.setNegativeButton(R.string.app_update_later, null)
				.create();
	}

	/**
	 * The task's callback holds the activity, so it is passed in rather than read from the
	 * fragment, which may be detached by the time the download ends.
	 */
	private static void downloadSkin(final Activity activity) {
		String skin = EventApplication.getClientEventID();
		// Screens at or below medium density (160 dpi) get the mdpi skin, and all others get
		// xhdpi. A 240 dpi screen therefore gets xhdpi.
		String density = activity.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM
				? "mdpi" : "xhdpi";
		// The archive is CloudDirectory + "Skins/" + skin + "_android_" + density + ".zip". For
		// skin "42" on a dense screen, that ends in "Skins/42_android_xhdpi.zip".
		new DownloadSkinAsyncTask() {
			@Override
			protected void onPostExecute(Boolean installed) {
				// The screen is rebuilt only when the skin was installed and the activity is not
				// closing.
				if (installed && !activity.isFinishing()) {
					activity.recreate();
				}
			}
		}.execute(SeedPreferences.getSettings(activity, skin).getString("CloudDirectory", "")
				+ "Skins/" + skin + "_android_" + density + ".zip");
	}
}
