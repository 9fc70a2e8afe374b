package com.obvavia.ctvisualizer.lighter.particles;

import android.util.Log;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.glowstick.GlowStickObject;
import com.obvavia.ctvisualizer.opengl.particles.Emitter;
import com.obvavia.ctvisualizer.opengl.particles.Particle;
import com.obvavia.ctvisualizer.sensor.audio.AudioEvent;
import com.obvavia.ctvisualizer.sensor.gravity.GravityEvent;

import de.greenrobot.event.EventBus;

/**
 * An emitter that listens to the default EventBus: audio bursts recolour its particles the way
 * GlowStickObject recolours the stick, and gravity events lean them.
 * <p>
 * Only the newest emitter listens: a renderer builds a new one each time its GL context is
 * created, and the one it replaces stops listening.
 */
public class ListeningEmitter<T extends Particle> extends Emitter<T> {
    private static final String TAG = "ListeningEmitter";
    private static ListeningEmitter<?> listening;

    private final int[] burstColors;
    private final float sensitivity;
    private final Animation animation;
    private double lastAmp = 0;
    private long lastChangeTime;

    /**
     * burstColors[0] is the flame's own colour, the one a burst takes when animation is NONE.
     */
    public ListeningEmitter(T[] particles, int flameColor, int[] burstColors,
                            Sensitivity sensitivity, Animation animation) {
        super(particles);
        this.burstColors = burstColors;
        this.sensitivity = GlowStickObject.handleSensitivity(sensitivity);
        this.animation = animation;
        for (T particle : particles) {
            // changeColor only sets the colour of the next burst; the particles keep their own
            // colour until then.
            particle.changeColor(flameColor);
        }
        // Starting the clock here also blocks any burst in the first 0.25 seconds.
        lastChangeTime = System.currentTimeMillis();

        // Locked on the class because listening is shared by all instances. The old emitter leaves
        // the bus before this one joins, so two emitters never both recolour.
        synchronized (ListeningEmitter.class) {
            if (listening != null) {
                EventBus.getDefault().unregister(listening);
            }
            listening = this;
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called from EventBus. The burst rule is GlowStickObject's: the mean amplitude must beat both
     * the previous mean times sensitivity and the sensitivity value itself. A burst recolours the
     * particles at most every 0.25 seconds.
     */
    public void onEvent(AudioEvent e) {
        // EventBus calls this on the posting thread, AudioProcessor's capture thread, not the GL
        // thread.
        double newAmp = 0;
        for (double d : e.audio) {
            newAmp += d;
        }
        newAmp /= e.audio.length;
        // Example: with a sensitivity of 1.5 and a previous mean of 2, the mean must exceed 3. A
        // mean below 1.5 never bursts.
        if (newAmp > (lastAmp * sensitivity) && newAmp > sensitivity) {
            int colorIndex = 0;
            if (animation == Animation.BY_FREQUENCY) {
                colorIndex = GlowStickObject.getHighestBin(e.audio);
            } else if (animation == Animation.RANDOM) {
                // Uniform over all burst colours. With NONE the index stays 0, the flame's own
                // colour.
                colorIndex = (int) (Math.random() * burstColors.length);
            }
            // An index of -1, or one past the last colour, recolours nothing and is only logged.
            if (colorIndex != -1 && colorIndex < burstColors.length) {
                if ((System.currentTimeMillis() - lastChangeTime) / 1000D > 0.25) {
                    for (T particle : particles) {
                        particle.changeColor(burstColors[colorIndex]);
                        particle.burst();
                    }
                    lastChangeTime = System.currentTimeMillis();
                }
            } else {
                Log.w(TAG, "Burst locked: colour index " + colorIndex + " of " + burstColors.length);
            }
        }
        // Updated on every frame, burst or not, so each mean is compared with the frame just
        // before it.
        lastAmp = newAmp;
    }

    public void onEvent(GravityEvent e) {
        for (T particle : particles) {
            particle.applyGravity(e.gravity);
        }
    }
}
