package com.obvavia.ctvisualizer.lighter.particles;

import com.obvavia.ctvisualizer.opengl.particles.Particle;

/**
 * A flame particle in GL units: it rises from its start point, drifts sideways, leans with the
 * device's tilt and fades out, then respawns at the start point. A burst gives it the colour set
 * by changeColor and a fresh life, so the flame flares up.
 */
public class FireParticle extends Particle {
    private static final float STANDARD_GRAVITY = 9.81F;

    public int color;
    private int burstColor;
    private final float[] startPosition = new float[3];
    private float speed = 1F;
    private float tilt = 0F;

    /**
     * Allocates position at the origin; lives are staggered so the particles do not all respawn
     * together.
     */
    public FireParticle(int flameColor) {
        super();
        this.color = flameColor;
        this.burstColor = flameColor;
        this.position = new float[3];
        // Life is 0.6 to 1.2 seconds at speed 1, and the first remaining life is a random part of
        // it.
        this.life = (float) (0.6F + Math.random() * 0.6F);
        this.remainingLife = (float) (Math.random() * life);
        setVelocity();
    }

    /**
     * The point the particle respawns at.
     */
    public void setStartPosition(float x, float y, float z) {
        startPosition[0] = x;
        startPosition[1] = y;
        startPosition[2] = z;
        System.arraycopy(startPosition, 0, position, 0, 3);
    }

    /**
     * A multiplier of the particle's rise and life: 0.75 is slower, 1.25 faster.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * @return how much of its life the particle has left, from 1 (just spawned) to 0
     */
    public float getFade() {
        // Clamped because the last update can take remainingLife below zero.
        return Math.max(0F, remainingLife / life);
    }

    @Override
    public void update(double dt) {
        if (remainingLife > 0) {
            // Speed scales movement and life alike, so a particle covers the same distance per
            // life, only sooner.
            position[0] += (vX + tilt * vY) * dt * speed;
            position[1] += vY * dt * speed;
            remainingLife -= dt * speed;
        } else {
            // A particle with no life left respawns here instead of moving this frame.
            System.arraycopy(startPosition, 0, position, 0, 3);
            remainingLife = life;
            setVelocity();
        }
    }

    /**
     * Flames rise against gravity: tilting the device sideways leans the flame by the share of
     * gravity along the screen's x axis.
     */
    @Override
    public void applyGravity(float[] accel) {
        // Example: 4.9 m/s^2 along x gives a tilt of about 0.5, which adds half the rise speed to
        // the sideways drift.
        tilt = Math.max(-1F, Math.min(1F, accel[0] / STANDARD_GRAVITY));
    }

    @Override
    public void changeColor(int color) {
        this.burstColor = color;
    }

    @Override
    public void burst() {
        this.color = burstColor;
        // The position is kept; only the colour and the life restart.
        this.remainingLife = life;
    }

    private void setVelocity() {
        this.vX = (float) (-0.05F + Math.random() * 0.1F);
        this.vY = (float) (0.3F + Math.random() * 0.3F);
    }
}
