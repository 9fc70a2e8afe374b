package com.ralrelix.location.established;

/**
 * One position reading: where, when (ms), how accurate (m) and how fast (m/s).
 */
public class Fix extends Centroid {
	private long time;
	private double accuracy;
	private double speed;

	/**
	 * This constructor is for reading stored fixes through Jackson's field access.
	 */
	private Fix() {
	}

	public Fix(double latitude, double longitude, long time, double accuracy, double speed) {
		super(latitude, longitude);
		this.time = time;
		this.accuracy = accuracy;
		this.speed = speed;
	}

	/**
	 * The fix halfway between two others, in place and time, as accurate as the worse of them.
	 */
	public Fix(Fix a, Fix b) {
		// The time uses integer division, so fixes at 1000 and 1001 ms give 1000. Position and
		// speed are plain averages.
		this((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2, (a.time + b.time) / 2,
				Math.max(a.accuracy, b.accuracy), (a.speed + b.speed) / 2);
	}

	public long getTime() {
		return time;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public double getSpeed() {
		return speed;
	}

	/**
	 * @return the milliseconds from this fix to the other; negative when the other is earlier
	 */
	public long millisTo(Fix other) {
		// For example, this fix at 1000 ms and the other at 4000 ms give 3000.
		return other.time - time;
	}
}
