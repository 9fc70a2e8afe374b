package com.obvavia.tasteofedmonton.asynctasks;

import android.os.AsyncTask;

import com.obvavia.tasteofedmonton.data.UpdateHelper;

/**
 * An update from the cloud directory: counted among UpdateHelper's operations from its start, and
 * followed by UpdateHelper's notification. It is running until its work is done; the notification
 * follows on the main thread.
 */
abstract class CloudUpdateTask<Params, Result> extends AsyncTask<Params, Void, Result> {

	/** Keeps the subclass's isRunning answer. */
	protected abstract void setRunning(boolean running);

	/** The work, off the main thread. */
	@SuppressWarnings("unchecked")
	protected abstract Result update(Params... params);

	@Override
	protected void onPreExecute() {
		setRunning(true);
		// Raised on the main thread before the work and lowered in finish on the main thread, so a
		// cancelled task also gives its count back.
		UpdateHelper.numUpdateOperations++;
	}

	@SafeVarargs
	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return update(params);
		} finally {
			// This is in finally, so isRunning turns false even when update throws.
			setRunning(false);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		finish();
	}

	@Override
	protected void onCancelled(Result result) {
		finish();
	}

	private void finish() {
		UpdateHelper.numUpdateOperations--;
		UpdateHelper.postUpdateManagerNotification();
	}
}
