package com.obvavia.ctvisualizer.sensor.audio;

/**
 * One frame of analysed audio, posted on the default EventBus by AudioProcessor. audio is a
 * spectrum ordered from low to high frequency, each bin ln(1 + magnitude).
 */
public class AudioEvent {
    /**
     * AudioProcessor fills 512 bins, each zero or more.
     */
    public final double[] audio;

    public AudioEvent(double[] audio) {
        this.audio = audio;
    }
}
