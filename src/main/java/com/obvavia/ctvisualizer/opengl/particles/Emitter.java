package com.obvavia.ctvisualizer.opengl.particles;

/**
 * Holds a fixed pool of particles and moves them all by the same time step.
 */
public class Emitter<T extends Particle> {
    public T[] particles;

    public Emitter(T[] particles) {
        this.particles = particles;
    }

    /**
     * @return the seconds elapsed since lastTimeMillis, a wall clock time in milliseconds
     */
    public double getDeltaTime(long lastTimeMillis) {
        // Example: a lastTimeMillis 1016 ms ago gives 1.016 seconds.
        return (System.currentTimeMillis() - lastTimeMillis) / 1000D;
    }

    public void update(double dt) {
        // Every particle gets the same dt, in seconds.
        for (T particle : particles) {
            particle.update(dt);
        }
    }
}
