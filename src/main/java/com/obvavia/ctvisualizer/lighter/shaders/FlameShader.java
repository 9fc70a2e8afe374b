package com.obvavia.ctvisualizer.lighter.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.obvavia.ctvisualizer.R;
import com.obvavia.ctvisualizer.opengl.Shader;

/**
 * Draws coloured point sprites with the fire texture: res/raw/fire_vertex and fire_fragment.
 * scale (GLManager.scale) sizes the points for the screen's density; it is set after Shader's
 * constructor has run createProgram and createPointers, so only activate reads it.
 */
public class FlameShader extends Shader {
    private static final float POINT_SIZE = 96F;

    /**
     * These have no initialisers because one would run after Shader's constructor and wipe what
     * createPointers stored.
     */
    public int positionHandle;
    public int colorHandle;
    private int mvpHandle;
    private int textureHandle;
    private int pointSizeHandle;
    private final float scale;

    public FlameShader(Context context, float scale) {
        super(context);
        this.scale = scale;
    }

    @Override
    protected void createProgram() {
        linkProgram(R.raw.fire_vertex, R.raw.fire_fragment);
    }

    @Override
    protected void createPointers() {
        positionHandle = GLES20.glGetAttribLocation(shaderPointer, "a_Position");
        colorHandle = GLES20.glGetAttribLocation(shaderPointer, "a_Color");
        mvpHandle = GLES20.glGetUniformLocation(shaderPointer, "u_MVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(shaderPointer, "u_Texture");
        pointSizeHandle = GLES20.glGetUniformLocation(shaderPointer, "u_PointSize");
    }

    /**
     * Also turns on additive blending, so overlapping particles glow.
     */
    @Override
    public void activate() {
        GLES20.glUseProgram(shaderPointer);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        // Example: with a scale of 2, u_PointSize is 192.
        GLES20.glUniform1f(pointSizeHandle, POINT_SIZE * scale);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sampler reads unit 0, selected just above. The caller activates the texture after
        // this, with that unit current.
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(colorHandle);
        GLES20.glEnable(GLES20.GL_BLEND);
        // The destination keeps full weight, so a particle's alpha only scales what it adds.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
    }

    @Override
    public void deactivate() {
        // Blending is switched off again so that objects drawn later are not added onto the frame.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(colorHandle);
    }
}
