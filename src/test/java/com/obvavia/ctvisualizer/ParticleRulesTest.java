package com.obvavia.ctvisualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.lighter.particles.FireParticle;
import com.obvavia.ctvisualizer.lighter.particles.ListeningEmitter;
import com.obvavia.ctvisualizer.opengl.particles.Emitter;
import com.obvavia.ctvisualizer.sensor.audio.AudioEvent;
import com.obvavia.ctvisualizer.sensor.gravity.GravityEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The rules the lighter's flame rests on: particle motion and respawn, the emitter's time step,
 * and the burst rule that recolours the particles from the audio.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleRulesTest {
    /**
     * The flame's default colour, the same as Lighter.Options'.
     */
    private static final int FLAME = Color.rgb(78, 33, 6);
    /**
     * Palette index 0 is the flame. A burst in band n takes colour n, so band 1 is red and band 2
     * green.
     */
    private static final int[] BURST = {FLAME, Color.RED, Color.GREEN, Color.BLUE};

    @Test
    public void fireParticleRisesLeansAndRespawnsAtItsStart() {
        FireParticle particle = new FireParticle(FLAME);
        particle.setStartPosition(0, 0.5f, -0.00001f);
        particle.burst(); // a burst gives a full life
        // A tilt along +x, at full gravity.
        particle.applyGravity(new float[]{9.81f, 0, 0});
        particle.update(0.1);
        assertTrue(particle.position[1] > 0.5f);
        assertTrue("leans with the tilt", particle.position[0] > 0);
        assertTrue(particle.getFade() < 1);

        particle.update(5); // the rest of its life
        // Past its life the particle respawns at its start position, at full fade.
        particle.update(0.1);
        assertEquals(0, particle.position[0], 0);
        assertEquals(0.5f, particle.position[1], 0);
        assertEquals(1, particle.getFade(), 0);
    }

    @Test
    public void emitterStepsEveryParticleBySecondsSinceTheLastFrame() {
        FireParticle[] particles = {new FireParticle(FLAME), new FireParticle(FLAME)};
        Emitter<FireParticle> emitter = new Emitter<>(particles);
        // Takes the last frame's time in ms and gives seconds: 500 ms ago is 0.5 s, allowing 0.05
        // s for timing.
        assertEquals(0.5, emitter.getDeltaTime(System.currentTimeMillis() - 500), 0.05);
        for (FireParticle p : particles) {
            p.setStartPosition(0, 0, 0);
            p.burst();
        }
        emitter.update(0.1);
        for (FireParticle p : particles) {
            assertTrue(p.position[1] > 0);
        }
    }

    @Test
    public void burstRuleRecoloursByLoudestBandAtMostEveryQuarterSecond() throws Exception {
        FireParticle[] particles = {new FireParticle(FLAME)};
        ListeningEmitter<FireParticle> emitter =
                new ListeningEmitter<>(particles, FLAME, BURST, Sensitivity.MEDIUM, Animation.BY_FREQUENCY);

        // Within a quarter second of the emitter's start a burst changes nothing.
        emitter.onEvent(new AudioEvent(quiet()));
        // Quiet then loud is a rise: a burst, if the quarter second allowed it.
        emitter.onEvent(new AudioEvent(loudInBand(2)));
        assertEquals(FLAME, particles[0].color);

        // Waits past the quarter second since the emitter started.
        Thread.sleep(300);
        emitter.onEvent(new AudioEvent(quiet()));
        emitter.onEvent(new AudioEvent(loudInBand(2)));
        assertEquals(Color.GREEN, particles[0].color);

        // Staying loud is no rise, so no burst.
        Thread.sleep(300);
        // Follows a loud frame, so nothing rises.
        emitter.onEvent(new AudioEvent(loudInBand(1)));
        assertEquals(Color.GREEN, particles[0].color);

        // A rise that is still below the sensitivity value is no burst either.
        emitter.onEvent(new AudioEvent(quiet()));
        double[] soft = quiet();
        // From 0.1 to 1.5 is a rise, but too small for the medium sensitivity.
        Arrays.fill(soft, 1.5);
        emitter.onEvent(new AudioEvent(soft));
        assertEquals(Color.GREEN, particles[0].color);
    }

    @Test
    public void burstIndexPastThePaletteIsLockedAndNoneTakesThePaletteFirstColour() throws Exception {
        FireParticle[] short2 = {new FireParticle(FLAME)};
        ListeningEmitter<FireParticle> locked = new ListeningEmitter<>(short2, FLAME,
                new int[]{FLAME, Color.RED}, Sensitivity.HIGH, Animation.BY_FREQUENCY);
        FireParticle[] none = {new FireParticle(FLAME)};
        ListeningEmitter<FireParticle> plain = new ListeningEmitter<>(none, FLAME,
                new int[]{Color.YELLOW, Color.RED}, Sensitivity.LOW, Animation.NONE);
        // Waits past the quarter-second guard before any burst.
        Thread.sleep(300);
        for (ListeningEmitter<FireParticle> emitter : Arrays.asList(locked, plain)) {
            emitter.onEvent(new AudioEvent(quiet()));
            emitter.onEvent(new AudioEvent(loudInBand(3)));
        }
        assertEquals(FLAME, short2[0].color);
        assertEquals(Color.YELLOW, none[0].color);
    }

    @Test
    public void onlyTheNewestEmitterListensOnTheBus() throws Exception {
        FireParticle[] old = {new FireParticle(FLAME)};
        new ListeningEmitter<>(old, FLAME, BURST, Sensitivity.MEDIUM, Animation.BY_FREQUENCY);
        FireParticle[] current = {new FireParticle(FLAME)};
        // Building this emitter leaves the first one deaf to the bus.
        new ListeningEmitter<>(current, FLAME, BURST, Sensitivity.MEDIUM, Animation.BY_FREQUENCY);
        Thread.sleep(300);

        EventBus.getDefault().post(new AudioEvent(quiet()));
        EventBus.getDefault().post(new AudioEvent(loudInBand(1)));
        // A tilt along −x, so the flame should lean left.
        EventBus.getDefault().post(new GravityEvent(new float[]{-9.81f, 0, 0}));
        assertEquals(FLAME, old[0].color);
        assertEquals(Color.RED, current[0].color);

        current[0].setStartPosition(0, 0, 0);
        current[0].update(0.1);
        assertTrue("leans left", current[0].position[0] < 0);
    }

    private static double[] quiet() {
        // 512 bins, the spectrum's length.
        double[] audio = new double[512];
        Arrays.fill(audio, 0.1);
        return audio;
    }

    /** Loud everywhere, loudest in band 0-3 (0-4.7, 4.7-9.4, 9.4-18.8 and 18.8-37.5 % of the bins). */
    private static double[] loudInBand(int band) {
        double[] audio = new double[512];
        // The base level of 2 is itself a rise over quiet's 0.1 everywhere; the band decides only
        // which peak is loudest.
        Arrays.fill(audio, 2);
        int[] start = {0, 24, 48, 96};
        // The peak, 9 against 2, sits one bin inside the band's start.
        audio[start[band] + 1] = 9;
        return audio;
    }
}
