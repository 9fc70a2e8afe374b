package com.obvavia.ctvisualizer;

import com.obvavia.ctvisualizer.sensor.audio.AudioEvent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper: counts the AudioEvents posted on the default EventBus and keeps the last one.
 */
public class AudioCounter {
    /**
     * Atomic: events may be posted from a thread other than the test's.
     */
    public final AtomicInteger count = new AtomicInteger();
    public final AtomicReference<AudioEvent> last = new AtomicReference<>();

    /**
     * Registers on the default bus, which outlives the test; unregister() must be called.
     */
    public AudioCounter() {
        EventBus.getDefault().register(this);
    }

    public void onEvent(AudioEvent event) {
        last.set(event);
        count.incrementAndGet();
    }

    /** Waits up to two seconds for the count to pass the given number. */
    public boolean awaitMoreThan(int number) throws InterruptedException {
        // 200 × 10 ms.
        for (int i = 0; i < 200 && count.get() <= number; i++) {
            Thread.sleep(10);
        }
        return count.get() > number;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
