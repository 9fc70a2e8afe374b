package com.obvavia.tasteofedmonton.controllers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The instance's weather forecast, a day a line in the order of the days: its summary and high
 * and low temperatures. The time zone is the instance's, in which the forecast's days are named.
 */
@SuppressLint("ValidFragment")
public class WeatherDialogControl extends DialogFragment {
	private final Context mContext;
	private final long mInstanceId;
	private final String mTimeZoneId;

	public WeatherDialogControl(Context context, long instanceId, SeedPreferences settings, String skin, String timeZoneId) {
		mContext = context;
		mInstanceId = instanceId;
		mTimeZoneId = timeZoneId;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Resources res = mContext.getResources();
		StringBuilder forecast = new StringBuilder();
		// The URI is formatted with the package and the instance id. The rows come in the order
		// weather_sort gives.
		Cursor c = mContext.getContentResolver().query(
				Uri.parse(String.format(res.getString(R.string.weather_uri), mContext.getPackageName(), mInstanceId)),
				res.getStringArray(R.array.weather_projection), null, null, res.getString(R.string.weather_sort));
		if (c != null) {
			while (c.moveToNext()) {
				// Day is the day's number in the forecast, the first being today.
				Calendar day = Calendar.getInstance(TimeZone.getTimeZone(mTimeZoneId));
				// For example, Day 3 adds two days, so on a Monday in the instance's zone it is
				// named Wednesday. The add carries into the next year past 31 December.
				day.add(Calendar.DAY_OF_YEAR, c.getInt(c.getColumnIndex("Day")) - 1);
				// The weekday is reckoned in the instance's time zone but named in the device's
				// language.
				forecast.append(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())).append(": ")
						.append(c.getString(c.getColumnIndex("Summary"))).append(", ")
						.append(c.getString(c.getColumnIndex("TempHigh"))).append("° / ")
						.append(c.getString(c.getColumnIndex("TempLow"))).append("°\n");
			}
			c.close();
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(mContext.getString(R.string.weather_title, mTimeZoneId))
				.setMessage(forecast.length() > 0 ? forecast.toString().trim() : mContext.getString(R.string.weather_none))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
