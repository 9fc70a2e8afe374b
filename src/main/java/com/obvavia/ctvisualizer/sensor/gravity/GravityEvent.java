package com.obvavia.ctvisualizer.sensor.gravity;

/**
 * The device's gravity vector in m/s^2 (x, y, z), posted on the default EventBus by
 * GravityProcessor.
 */
public class GravityEvent {
    /**
     * gravity[0], the x axis, is what FireParticle leans by.
     */
    public final float[] gravity;

    public GravityEvent(float[] gravity) {
        this.gravity = gravity;
    }
}
