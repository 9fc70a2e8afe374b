package com.ralrelix.android.util;

import android.os.Handler;
import android.os.Looper;

import com.ralrelix.android.jobs.ScheduledJob;

/**
 * Runs the SDK's jobs on one looper, each once its delay has passed.
 */
public class JobScheduler {
	private final Handler handler;

	public JobScheduler(Looper looper) {
		// All jobs run one at a time on this looper's thread.
		this.handler = new Handler(looper);
	}

	/**
	 * The job runs after delayMs; an earlier schedule of the same job is dropped.
	 */
	public void schedule(ScheduledJob job, long delayMs) {
		// Removing first ensures this Runnable is never queued twice.
		handler.removeCallbacks(job);
		handler.postDelayed(job, delayMs);
	}
}
