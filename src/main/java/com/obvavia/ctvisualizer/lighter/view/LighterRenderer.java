/*
 * Builds and draws the lighter scene with OpenGL ES 2.0: a textured lighter body and a
 * 500-particle flame emitter that reacts to sensitivity, animation and colour settings.
 * onSurfaceCreated makes a fresh GLManager and adds the lighter and then the flame; the flame's
 * position is derived from the lighter texture, so that order is required. onSurfaceChanged sets
 * the viewport and pushes one projection matrix into every object's shader, and onDrawFrame clears
 * colour and depth and lets the manager draw the objects in insertion order.
 */
package com.obvavia.ctvisualizer.lighter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.support.annotation.NonNull;

import com.obvavia.ctvisualizer.R;
import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.enums.Speed;
import com.obvavia.ctvisualizer.lighter.globjects.FlameObject;
import com.obvavia.ctvisualizer.lighter.globjects.LighterObject;
import com.obvavia.ctvisualizer.lighter.particles.FireParticle;
import com.obvavia.ctvisualizer.lighter.particles.ListeningEmitter;
import com.obvavia.ctvisualizer.lighter.shaders.FlameShader;
import com.obvavia.ctvisualizer.lighter.shaders.LighterShader;
import com.obvavia.ctvisualizer.opengl.GLManager;
import com.obvavia.ctvisualizer.opengl.GLObject;
import com.obvavia.ctvisualizer.opengl.Texture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for the Lighter display.
 *
 */

public class LighterRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    private final Sensitivity sensitivity;
    private final Speed speed;
    private final Animation animation;
    private final int flameColor;
    private final int[] burstColors;
    private final Bitmap lighterMap;

    private Texture lighterTexture;
    private GLManager manager;

    public LighterRenderer(Context context,
                           int flameColor,
                           int[] burstColors,
                           Sensitivity sensitivity,
                           Animation animation,
                           Speed speed,
                           @NonNull Bitmap lighterMap) {
        this.context = context;
        this.flameColor = flameColor;
        this.burstColors = burstColors;
        this.sensitivity = sensitivity;
        this.animation = animation;
        this.speed = speed;
        this.lighterMap = lighterMap;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // A new manager on every surface creation means a recreated GL context rebuilds all
        // objects and textures rather than reusing ids from the lost context.
        manager = new GLManager(context);
        addLighter();
        // Must follow addLighter, because addFlame reads lighterTexture's height and width.
        addFlame();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float[] projectionMatrix = new float[16];
        float ratio = (float) height / (float) width;
        // Width always spans -1..1 while bottom stays at -1 and the top grows with the aspect
        // ratio: a 1080x1920 surface gives ratio 1.778 and a top of 2.556. Near 3 and far 7 match
        // the camera distance of 3 set in Shader.updateMVP.
        Matrix.frustumM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f, -1.0f + (2.0f * ratio), 3, 7);
        for (GLObject obj : manager.objects) {
            obj.shader.updateMVP(projectionMatrix);
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        manager.draw();
    }

    private void addLighter() {
        LighterShader lighterShader = new LighterShader(context);
        lighterTexture = new Texture(lighterMap);
        // Only the ratio field changes; height and width keep the bitmap's pixel sizes, which
        // addFlame uses.
        lighterTexture.heightToWidth *= 2; // double the lighter's aspect ratio
        LighterObject lighter = new LighterObject(lighterShader, lighterTexture);
        manager.objects.add(lighter);
    }

    private void addFlame() {
        FlameShader flameShader = new FlameShader(context, manager.scale);
        Bitmap flameMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fire_texture);
        Texture fireTexture = new Texture(flameMap);
        // A pixel height 30 below the lighter bitmap's full height.
        float flameBase = lighterTexture.height - 30;
        // This maps that pixel height to GL units: a 200x400 map gives flameBase=370 and
        // 2*370/200-1 = 2.7.
        float expanderSize = 2.0f * flameBase / lighterTexture.width - 1;
        float particleSpeed = handleSpeed(this.speed);

        // Every particle gets the same colour and speed and starts at x 0, y expanderSize with a
        // tiny negative z.
        FireParticle[] particles = new FireParticle[500];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new FireParticle(this.flameColor);
            particles[i].setStartPosition(0, expanderSize, -0.00001f);
            // The current position is set as well as the start position, so particles sit at the
            // base from the first frame.
            particles[i].position[1] = expanderSize;
            particles[i].setSpeed(particleSpeed);
        }
        ListeningEmitter<FireParticle> fireEmitter = new ListeningEmitter<>(particles, this.flameColor, this.burstColors, this.sensitivity, this.animation);
        FlameObject flame = new FlameObject(flameShader, fireTexture, fireEmitter);
        manager.objects.add(flame);
    }

    /**
     * SLOW maps to 0.75, FAST to 1.25 and any other value to 1; a null speed throws a
     * NullPointerException at the switch.
     */
    private float handleSpeed(Speed speed) {
        float particleSpeed = 1;
        switch (speed) {
            case SLOW:
                particleSpeed = 0.75f;
                break;
            case FAST:
                particleSpeed = 1.25f;
                break;
            default:
                break;
        }

        return particleSpeed;
    }

}
