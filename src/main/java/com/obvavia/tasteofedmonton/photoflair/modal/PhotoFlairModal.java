package com.obvavia.tasteofedmonton.photoflair.modal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * The modal shown while packs download, with their progress and a Cancel button.
 */
public class PhotoFlairModal extends Dialog {
	private DownloadProgressModalView mView;

	public PhotoFlairModal(Context context, final DownloadProgressModalView.DownloadProgressListener listener) {
		super(context);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and touches outside do not close it.
		setCancelable(false);
		mView = new DownloadProgressModalView(context, listener);
		setContentView(mView);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every dismissal, by code or otherwise, reaches the listener.
				listener.dismissDialog();
			}
		});
	}

	public void setDownloadProgress(int progress) {
		mView.setProgress(progress);
	}
}
