/*
 * Models one spark of the glow stick's spray. It starts at the horizontal center at a random
 * height between minY and maxY, drifts with a fixed random velocity, and shrinks as its life runs
 * out, then respawns. GlowStickObject checks isResetting after each update and uses changeColor
 * and burst to recolor particles that have respawned.
 */
package com.obvavia.ctvisualizer.glowstick;

import com.obvavia.ctvisualizer.opengl.particles.Particle;

public class GlowStickParticle extends Particle {
    private final float maxY;
    private final float minY;
    public int radius;
    public int color;
    private int startRadius;
    private int startColor;
    private int viewW = 0;
    private int viewH = 0;
    private boolean hasDimensions = false;
    public boolean isResetting = false;
    private int burstColor;
    public GlowStickParticle(int color, float minY, float maxY) {
        super();
        this.color = color;
        this.startColor = color;
        this.burstColor = color;
        this.minY = minY;
        this.maxY = maxY;
        // Life is 1 to 1.5 in the same units as dt.
        this.life = (float)( 1 + Math.random() * 0.5F);
        this.remainingLife = life;
    }

    public void setDimensions(int width, int height) {
        this.viewW = width;
        this.viewH = height;
        // For a width of 1000 the radius starts at 20, and vX is drawn from -150 to 150 per unit
        // of dt; vY spans plus or minus 1% of the height.
        this.startRadius = (int) (0.02f * width);
        radius = startRadius;
        this.position = new float[2];
        this.position[0] = width / 2;
        this.position[1] = (float) (minY + Math.random() * (maxY - minY)) * height;
        this.vX = (float) ((-0.15F + Math.random() * 0.3F)) * width;
        this.vY = (float) ((-0.01F + Math.random() * 0.02F)) * height;
        hasDimensions = true;
    }

    @Override
    public void changeColor(int color) {
        this.burstColor = color;
    }

    @Override
    public void burst(){
        if(this.isResetting) {
            this.color = burstColor;
        }
    }

    @Override
    public void applyGravity(float[] accel) {}

    @Override
    public void update(double dt) {
        if (remainingLife > 0 && hasDimensions) {
            this.position[0] += vX * dt;
            this.position[1] += vY * dt;
            this.remainingLife -= dt;
            // The radius falls linearly toward 0: halfway through its life, a start radius of 20
            // gives 10.
            this.radius = (int)(startRadius * remainingLife/ life);
            isResetting = false;
        } else {
            reset();
            // Stays true only until the next update, which finds full life again and clears it.
            isResetting = true;
        }
    }

    /**
     * The velocity is not redrawn, so each particle leaves along the same path in every life.
     */
    private void reset() {
        this.position[0] = viewW / 2;
        this.position[1] = (float) (minY + Math.random() * (maxY - minY)) * viewH;
        this.remainingLife = life;
        this.radius = startRadius;
        this.color = startColor;
    }
}
