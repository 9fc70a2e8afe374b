/*
 * Builds a query for one beacon's log rows of a given log type that were written after a given
 * time. BeaconLogsContentInterface.getItems supplies the three integers through the item map,
 * queryArguments stores them, and getWhere splices them into the SQL text.
 */
package com.obvavia.tasteofedmonton.factories.contentfactory.gimbal;

import android.content.Context;

import com.obvavia.tasteofedmonton.factories.contentfactory.Content;

import java.util.HashMap;

public class BeaconLogs extends Content {
	public String[] mProjections = { "BeaconLogs._id", "BeaconLogs.BeaconId",
			"BeaconLogs.LogType", "BeaconLogs.CreatedAt" };

	String mTableJoins = "BeaconLogs";
	int mBeaconId = -1;
	int mCreatedAt = -1;
	int mLogType = -1;

	@Override
	public String[] getProjection() {
		return this.mProjections;
	}

	@Override
	public String getTableJoins() {
		return this.mTableJoins;
	}

	@Override
	protected void queryArguments(Context context,
			HashMap<String, Object> items) {
		// Each value is unboxed, so all three keys must be present with Integer values, or a
		// NullPointerException or ClassCastException is thrown.
		this.mBeaconId = (Integer) items
				.get(("BeaconId"));
		this.mCreatedAt = (Integer) items
				.get(("CreatedAt"));
		this.mLogType = (Integer) items
				.get(("LogType"));
	}

	@Override
	public String getWhere() {
		// BeaconId 7, CreatedAt 1000 and LogType 2 give "BeaconId = 7 and CreatedAt > 1000 and
		// LogType = 2". A log created exactly at 1000 is excluded.
		return "BeaconId = " + String.valueOf(this.mBeaconId)
				+ " and CreatedAt > " + String.valueOf(this.mCreatedAt)
				+ " and LogType = " + String.valueOf(this.mLogType);
	}

	@Override
	public String getOrderBy() {
		return null;
	}

	// BeaconLogsContentInterface
	public static abstract class BeaconLogsContentInterface
			extends ContentBundle {
		public abstract int getBeaconId();

		public abstract int getCreatedAt();

		public abstract int getLogType();

		@Override
		protected void getItems(java.util.HashMap<String, Object> items) {
			items.put(("BeaconId"),
					(getBeaconId()));
			items.put(("CreatedAt"),
					(getCreatedAt()));
			items.put(("LogType"),
					(getLogType()));
		}
	}
}
