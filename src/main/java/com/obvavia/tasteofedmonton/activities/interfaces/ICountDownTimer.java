/*
 * Callbacks for a countdown: one per tick with string values and a time, one on finish, and a
 * factory for a timer keyed by event start time.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import com.obvavia.tasteofedmonton.util.EventCountdownTimer;

public interface ICountDownTimer {

    void onCountdownTick(String[] timerVars, long countDownTime);

    void onCountdownFinish();

    EventCountdownTimer getCountdownTimer(long eventStartTime);
}
