package com.ralrelix.android.jobs;

import android.util.Log;

import com.ralrelix.android.util.AppContext;
import com.ralrelix.android.util.JobScheduler;

/**
 * A job that runs every interval: reschedule() starts the schedule, and each run schedules the
 * next.
 */
public abstract class ScheduledJob implements Runnable {
	/**
	 * The schedule shares one JobScheduler, and its looper thread runs every execute.
	 */
	private final JobScheduler scheduler;
	private final String name;
	private final long interval;

	/**
	 * Schedules nothing: a subclass's fields are not set yet, and getInterval may read them.
	 */
	protected ScheduledJob(AppContext appContext, JobScheduler scheduler, String name, long interval) {
		this.scheduler = scheduler;
		this.name = name;
		this.interval = interval;
	}

	protected long getInterval() {
		return interval;
	}

	public abstract void execute() throws Exception;

	/**
	 * The job next runs one interval from now.
	 */
	public void reschedule() {
		// JobScheduler drops a pending run of this job first, so calling this early pushes the
		// next run back by a full interval.
		scheduler.schedule(this, getInterval());
	}

	@Override
	public final void run() {
		try {
			execute();
		} catch (Exception e) {
			Log.w(name, "Run failed; trying again next interval.", e);
		}
		// The schedule continues after a failed run. An Error is not caught, so it skips this line
		// and ends the schedule.
		reschedule();
	}
}
