package com.obvavia.tasteofedmonton.photoflair.modal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The content of the download modal: a title, the progress bar and a Cancel button.
 */
public class DownloadProgressModalView extends LinearLayout {
	private ProgressBar mProgressBar;

	public DownloadProgressModalView(Context context, final DownloadProgressListener listener) {
		super(context);
		setOrientation(VERTICAL);
		// 16 dp in pixels; density 2.0 gives 32, and 1.5 gives 24; the cast drops any fraction.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setText("Downloading packs");
		title.setTextColor(Color.BLACK);
		addView(title);

		// The horizontal style gives a bar that shows progress; the default style is a spinner.
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 100 matches the percentages PackDownloadAsyncTask publishes.
		mProgressBar.setMax(100);
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button only tells the listener; it does not close the modal itself.
				listener.cancelDownload();
			}
		});
		addView(cancel);
	}

	/**
	 * @param progress the percentage downloaded, 0 to 100
	 */
	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
	}

	/**
	 * Told when the modal goes away and when the user cancels the download.
	 */
	public interface DownloadProgressListener {
		void dismissDialog();

		void cancelDownload();
	}
}
