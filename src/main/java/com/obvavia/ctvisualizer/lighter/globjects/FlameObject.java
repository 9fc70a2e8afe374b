package com.obvavia.ctvisualizer.lighter.globjects;

import android.opengl.GLES20;

import com.obvavia.ctvisualizer.lighter.particles.FireParticle;
import com.obvavia.ctvisualizer.lighter.particles.ListeningEmitter;
import com.obvavia.ctvisualizer.lighter.shaders.FlameShader;
import com.obvavia.ctvisualizer.opengl.ColorUtils;
import com.obvavia.ctvisualizer.opengl.GLObject;
import com.obvavia.ctvisualizer.opengl.Texture;

import java.nio.FloatBuffer;

/**
 * The flame: every frame it moves the emitter's particles by the time since the last frame, then
 * draws each as a point sprite of the fire texture in its colour, fading as its life runs out.
 */
public class FlameObject extends GLObject {
    private final FlameShader flameShader;
    private final ListeningEmitter<FireParticle> emitter;
    private final FloatBuffer positions;
    private final FloatBuffer colors;
    private long lastTime;

    public FlameObject(FlameShader shader, Texture texture, ListeningEmitter<FireParticle> emitter) {
        this.shader = shader;
        this.texture = texture;
        this.flameShader = shader;
        this.emitter = emitter;
        // Both buffers are sized once from the pool, so the emitter's particles array must keep
        // this length.
        int count = emitter.particles.length;
        positions = LighterObject.toBuffer(new float[count * ELEMENTS_PER_VERTEX]);
        colors = LighterObject.toBuffer(new float[count * ELEMENTS_PER_COLOR]);
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void draw() {
        // dt is in wall-clock seconds since the previous draw. The first frame counts from
        // construction.
        emitter.update(emitter.getDeltaTime(lastTime));
        lastTime = System.currentTimeMillis();

        // put advances the buffers, so they are rewound before filling and again before GL reads
        // them from their position.
        positions.position(0);
        colors.position(0);
        for (FireParticle particle : emitter.particles) {
            positions.put(particle.position, 0, ELEMENTS_PER_VERTEX);
            float[] color = ColorUtils.getColor(particle.color);
            // Alpha falls with remaining life, so under FlameShader's additive blend a fading
            // particle adds less light.
            color[3] *= particle.getFade();
            colors.put(color);
        }
        positions.position(0);
        colors.position(0);

        flameShader.activate();
        texture.activate();
        GLES20.glVertexAttribPointer(flameShader.positionHandle, ELEMENTS_PER_VERTEX,
                GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glVertexAttribPointer(flameShader.colorHandle, ELEMENTS_PER_COLOR,
                GLES20.GL_FLOAT, false, 0, colors);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, emitter.particles.length);
        flameShader.deactivate();
    }
}
