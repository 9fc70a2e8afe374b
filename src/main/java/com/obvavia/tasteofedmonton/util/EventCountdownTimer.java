package com.obvavia.tasteofedmonton.util;

import android.os.CountDownTimer;

import com.obvavia.tasteofedmonton.activities.MainActivity;
import com.obvavia.tasteofedmonton.activities.interfaces.ICountDownTimer;

/**
 * Counts down to an event's start a second at a time, telling its receiver the days and the
 * "HH:MM:SS" left at each tick, and when the event starts.
 */
public class EventCountdownTimer extends CountDownTimer {
	private final ICountDownTimer mReceiver;

	public EventCountdownTimer(long millisInFuture, ICountDownTimer receiver) {
		super(millisInFuture, 1000);
		mReceiver = receiver;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mReceiver.onCountdownTick(MainActivity.timeCalculate(millisUntilFinished / 1000d), millisUntilFinished);
	}

	@Override
	public void onFinish() {
		mReceiver.onCountdownFinish();
	}
}
