package com.obvavia.tasteofedmonton.gimbal.models;

/**
 * A time in which a beacon may message, from its start to its end in epoch seconds.
 */
public class BeaconTimeWindow {
	private final long mStartDate;
	private final long mEndDate;

	/**
	 * The values are stored as given, and the start is not checked against the end.
	 */
	public BeaconTimeWindow(long startDate, long endDate) {
		mStartDate = startDate;
		mEndDate = endDate;
	}

	public long getStartDate() {
		return mStartDate;
	}

	public long getEndDate() {
		return mEndDate;
	}
}
