/*
 * Draws an audio-reactive glow stick onto a Canvas and keeps its width and color in step with
 * incoming audio. onEvent runs for each AudioEvent posted on the default EventBus. It averages the
 * samples, decides whether a beat burst happened, and updates burst and color. draw runs once per
 * frame from the render loop and reads those two fields to rebuild the gradients, move the
 * particles and tint the optional bitmap. setDimensions must run before the first drawn frame,
 * because it creates the rectangles that draw fills and places the particles.
 */
package com.obvavia.ctvisualizer.glowstick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.opengl.particles.Emitter;
import com.obvavia.ctvisualizer.sensor.audio.AudioEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public class GlowStickObject {
    private static final String TAG = "GlowStickObject";
    private static final int BACKGROUND = Color.BLACK;

    private final Emitter<GlowStickParticle> glowStickEmitter;
    private final Bitmap glowStickMap;
    private final Paint paintParticles, paintImage, paintHGradient, paintVGradient;
    private RectF rectangleGlowStick, rectangleHGradient, rectangleVGradient;
    private int[] colors;
    private int color;
    /**
     * Ratio from handleSensitivity; a burst needs the average amplitude to exceed both this value
     * and lastAmp times this value.
     */
    private float sensitivity;
    private static final float SENSITIVITY_LOW = 1.65F;
    private static final float SENSITIVITY_MEDIUM = 1.55F;
    private static final float SENSITIVITY_HIGH = 1.45F;
    private int width = 0, height = 0;

    private double lastAmp = 0;
    private long lastTime;
    /**
     * Extra spread of the gradients: each burst raises it, each quiet event lowers it, and onEvent
     * keeps it within 0 to 0.4.
     */
    private float burst = 0F;
    private Animation animation;

    private long lastChangeTime;

    /**
     * colors must hold at least one entry, and it is changed in place: every WHITE entry becomes
     * colors[0]. Registers with the default EventBus, so onEvent starts receiving audio as soon as
     * this returns, until release.
     */
    public GlowStickObject(@NonNull int[] colors, boolean showParticles,
                           Animation animation, Sensitivity sensitivity,
                           @Nullable Bitmap glowStickMap) {
        this.colors = colors;
        this.animation = animation;
        this.glowStickMap = glowStickMap;
        this.sensitivity = handleSensitivity(sensitivity);
        int defaultColor = colors[0];
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == Color.WHITE) {
                colors[i] = defaultColor;
            }
        }
        this.color = defaultColor;
        // Fifty particles, or none when particles are hidden; each one spawns between 24% and
        // 78.5% of the view height.
        GlowStickParticle[] particles = new GlowStickParticle[showParticles ? 50 : 0];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new GlowStickParticle(defaultColor, .24F, .785F);
        }
        glowStickEmitter = new Emitter<>(particles);
        paintParticles = new Paint();
        paintParticles.setAlpha(155);
        paintHGradient = new Paint();
        paintHGradient.setDither(true);
        paintHGradient.setAntiAlias(true);
        paintVGradient = new Paint();
        paintVGradient.setDither(true);
        paintVGradient.setAntiAlias(true);
        paintImage = new Paint();
        paintImage.setAntiAlias(true);
        paintImage.setFilterBitmap(true);
        paintImage.setDither(true);
        lastTime = System.currentTimeMillis();
        lastChangeTime = System.currentTimeMillis();

        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from the default EventBus, so a stick whose view is gone takes no more audio
     * and can be collected.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(BACKGROUND);
            setPaint(burst);
            canvas.drawRect(rectangleHGradient, paintHGradient);
            // The vertical gradient is transparent in the middle and black near the top and
            // bottom, so drawing it over the horizontal band trims the ends of the column.
            canvas.drawRect(rectangleVGradient, paintVGradient);
            glowStickEmitter.update(glowStickEmitter.getDeltaTime(lastTime));
            for (GlowStickParticle p : glowStickEmitter.particles) {
                // A particle is flagged only in the frame in which it respawned, so only new
                // particles take the current color; older ones keep their color until they
                // respawn.
                if (p.isResetting) {
                    p.changeColor(this.color);
                    p.burst();
                }
                paintParticles.setColor(p.color);
                canvas.drawCircle(p.position[0], p.position[1], p.radius, paintParticles);
            }
            if (glowStickMap != null) {
                paintImage.setColor(color);
                canvas.drawBitmap(glowStickMap, null, rectangleGlowStick, paintImage);
            }
        }
        // Stamped even when canvas is null, so while drawing is paused the loop keeps it current,
        // and the next drawn frame measures its step from a recent time rather than from the start
        // of the pause.
        lastTime = System.currentTimeMillis();
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        setPaint(0F);
        rectangleHGradient = new RectF(0, 0, width, height);
        rectangleVGradient = new RectF(0, 0, width, height);
        // The stick image fills the middle 11% of the width and the middle 60% of the height.
        rectangleGlowStick = new RectF(width * 0.45f,
                height * 0.20f,
                width * 0.56f,
                height * 0.8f);

        for (int i = 0; i < glowStickEmitter.particles.length; i++) {
            glowStickEmitter.particles[i].setDimensions(width, height);
        }
    }

    private void setPaint(float burstLevel) {
        // Stops are fractions of width and height. With burstLevel 0 the colored band spans 0.45
        // to 0.55 of the width and fades to black by 0.4 and 0.6; at 0.4 the fades reach 0.0 and
        // 1.0, so the glow covers the full width. The vertical ends move half as far.
        float hStart = (0.4F - (burstLevel)), vStart = (0.17F - burstLevel / 2F);
        float hEnd = (0.6F + (burstLevel)), vEnd = (0.855F + burstLevel / 2F);
        LinearGradient hGradient = new LinearGradient(
                0, 0, width, 0,
                new int[]{BACKGROUND, color, color, BACKGROUND},
                new float[]{hStart, .45F, .55F, hEnd},
                Shader.TileMode.CLAMP);
        LinearGradient vGradient = new LinearGradient(
                0, 0, 0, height,
                new int[]{BACKGROUND, Color.TRANSPARENT, Color.TRANSPARENT, BACKGROUND},
                new float[]{vStart, .23F, .795F, vEnd},
                Shader.TileMode.CLAMP);
        paintHGradient.setShader(hGradient);
        paintVGradient.setShader(vGradient);
    }

    public void onEvent(AudioEvent e) {
        double newAmp = 0;
        for (double d : e.audio) {
            newAmp += d;
        }
        newAmp /= e.audio.length;
        // Both tests must pass: with MEDIUM (1.55) and a previous mean of 2.0 the new mean must
        // exceed 3.1, and after a quiet event with mean 0.5 it must still exceed 1.55.
        boolean newBurst = newAmp > (lastAmp * sensitivity) && newAmp > sensitivity;
        if (newBurst) {
            // Bursts add 0.05 and quiet events take away 0.01, so the glow grows five times faster
            // than it fades.
            burst += .05;
            int colorIndex = 0; // default the color to the primary color if we are in burst and animation is set to none
            if (animation != Animation.NONE) {
                if (animation == Animation.BY_FREQUENCY) {
                    colorIndex = getHighestBin(e.audio);
                }
                if (animation == Animation.RANDOM) {
                    // Yields an index from 0 to colors.length - 1.
                    colorIndex = (int) (Math.random() * colors.length);
                }
            }
            // These conditions protect against an out of bounds color index
            if (colorIndex != -1 && colorIndex < colors.length) {
                double secondsSinceLastChange = (System.currentTimeMillis() - lastChangeTime) / 1000D;
                if(secondsSinceLastChange > 0.25) { // only change color of glow stick every 0.25 seconds
                    color = colors[colorIndex];
                    lastChangeTime = System.currentTimeMillis();
                }
            } else {
                String message = "Burst locked: Index out of bounds. \nColor Index = " + colorIndex + "\nLength of Color Array = " + colors.length;
                Log.w(TAG, message);
            }

        } else{
            burst -= 0.01;

        }
        // At 0.4 the horizontal fades already touch 0 and 1, so the clamp keeps the stops from
        // going further.
        if(burst < 0F){
         burst = 0F;
        } else if(burst > 0.4F){
            burst = 0.4F;
        }

        // Stored after every event, burst or not, so each test compares against the event just
        // before it.
        lastAmp = newAmp;
    }

    /**
     * LOW demands the largest jump (1.65 times the previous mean) and HIGH the smallest (1.45);
     * any other value gets MEDIUM.
     */
    public static float handleSensitivity(Sensitivity sensitivity) {
        switch (sensitivity) {
            case LOW:
                return SENSITIVITY_LOW;
            case MEDIUM:
                return SENSITIVITY_MEDIUM;
            case HIGH:
                return SENSITIVITY_HIGH;
            default:
                return SENSITIVITY_MEDIUM;
        }
    }

    /**
     * @return -1 for an invalid result, or 0 to 3 for the color to choose
     */
    public static int getHighestBin(double[] data) {
        double[] freqSub1, freqSub2, freqSub3, freqSub4;
        int length = data.length;
        // Splits the first 37.5% of the array into four bands, the third and fourth each twice as
        // wide as the one before. For 1024 values the bands are [0,48), [48,96), [96,192) and
        // [192,384), and the rest is ignored.
        freqSub1 = Arrays.copyOfRange(data, (int) (length * .00f), (int) (length * .046875f));
        freqSub2 = Arrays.copyOfRange(data, (int) (length * .046875f), (int) (length * .09375f));
        freqSub3 = Arrays.copyOfRange(data, (int) (length * .09375f), (int) (length * 0.1875f));
        freqSub4 = Arrays.copyOfRange(data, (int) (length * 0.1875f), (int) (length * 0.375f));
        double height1 = getHighestArrayValue(freqSub1);
        double height2 = getHighestArrayValue(freqSub2);
        double height3 = getHighestArrayValue(freqSub3);
        double height4 = getHighestArrayValue(freqSub4);

        double max = Math.max(Math.max(height1, height2), Math.max(height3, height4));
        // Ties go to the lowest band, because the equality tests run from band 1 upward.
        return max == height1 ? 0 : max == height2 ? 1 : max == height3 ? 2 : max == height4 ? 3 : -1;
    }

    private static double getHighestArrayValue(double[] data) {
        // Starting at 0 means an empty band, or one with only negative values, reports 0.
        double max = 0;
        for (double d : data) {
            if (d > max) {
                max = d;
            }
        }

        return max;
    }
}
