package com.obvavia.ctvisualizer.opengl.particles;

/**
 * Base of every particle an Emitter moves. position is left null here: each kind allocates it
 * when it knows its space (view pixels or GL units).
 */
public abstract class Particle {
    public float[] position;
    protected float life;
    protected float remainingLife;
    protected float vX;
    /**
     * vX and vY are position units per second; FireParticle moves by them times dt.
     */
    protected float vY;

    public Particle() {

    }

    /**
     * Moves the particle by dt seconds, and respawns it once its life has run out.
     */
    public abstract void update(double dt);

    /**
     * accel is the device's gravity vector in m/s^2 (x, y, z).
     */
    public abstract void applyGravity(float[] accel);

    /**
     * Sets the colour the particle takes at its next burst.
     */
    public abstract void changeColor(int color);

    /**
     * ListeningEmitter calls this right after changeColor, so a burst applies the colour just set.
     */
    public abstract void burst();
}
