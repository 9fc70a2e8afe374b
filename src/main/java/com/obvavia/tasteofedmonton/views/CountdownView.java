package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.ICountDownTimer;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.EventCountdownTimer;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.File;

/**
 * The home screen's countdown bar on the skin's back_countdown.png: the time left to the event's
 * start, the setting CountdownDate (epoch seconds), and a word that the event is on once it has
 * started.
 */
public class CountdownView extends LinearLayout implements ICountDownTimer {
	private TextView mText;
	private EventCountdownTimer mTimer;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call this after the layout is inflated, since it looks up countdown_text.
	 */
	public void initialize(SeedPreferences settings, String skin) {
		setBackgroundDrawable(new BitmapDrawable(getResources(),
				new File(FileUtils.getCacheDirectory(getContext(), "skins", false, true), skin + "/back_countdown.png").getPath()));
		mText = (TextView) findViewById(R.id.countdown_text);
		mText.setTextColor(ColorUtils.parseColorSetting(settings.getString("TextColor", "FFFFFFFF")));
		// The setting is in seconds, so it is scaled to milliseconds. A missing setting (0) counts
		// as already started.
		long start = settings.getLong("CountdownDate", 0L) * 1000;
		// Once the start has passed, only the finished text is shown and no timer runs.
		if (start <= System.currentTimeMillis()) {
			onCountdownFinish();
			return;
		}
		mTimer = getCountdownTimer(start);
		mTimer.start();
	}

	@Override
	public void onCountdownTick(String[] timerVars, long countDownTime) {
		// Only the first two timer strings are shown, run together.
		mText.setText(timerVars[0] + timerVars[1]);
	}

	@Override
	public void onCountdownFinish() {
		mText.setText(R.string.countdown_finished);
	}

	@Override
	public EventCountdownTimer getCountdownTimer(long eventStartTime) {
		// The timer is given the milliseconds left at the moment it is made.
		return new EventCountdownTimer(eventStartTime - System.currentTimeMillis(), this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The timer is null when the countdown had already finished. Cancelling stops ticks from
		// reaching a detached view.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDetachedFromWindow();
	}
}
