package com.obvavia.tasteofedmonton.gimbal;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.enums.BeaconLogType;

/**
 * Writes the beacon logs through the provider.
 */
public class BeaconDbInteractor {
	private final Context mContext;

	public BeaconDbInteractor(Context context) {
		mContext = context;
	}

	/**
	 * Adds a BeaconLogs row of the beacon and type, created now (epoch seconds).
	 */
	public void logBeaconData(int beaconId, BeaconLogType logType) {
		// This is in seconds. The same value goes into the row and into the URI, so the two agree.
		long createdAt = System.currentTimeMillis() / 1000;
		ContentValues values = new ContentValues();
		values.put("BeaconId", beaconId);
		values.put("LogType", logType.toInt());
		values.put("CreatedAt", createdAt);
		// The URI format from the resource is filled with the package name, beacon id, creation
		// time and log type, in that order.
		mContext.getContentResolver().insert(Uri.parse(String.format(mContext.getString(R.string.beacon_logs_uri),
				mContext.getPackageName(), beaconId, createdAt, logType.toInt())), values);
	}
}
