package com.obvavia.ctvisualizer.lighter.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.obvavia.ctvisualizer.R;
import com.obvavia.ctvisualizer.opengl.Shader;

/**
 * Draws a textured quad, blended over what lies behind it: res/raw/lighter_vertex and
 * lighter_fragment.
 * <p>
 * The handles are set from Shader's constructor, before this class's own initialisers would run,
 * so they have none.
 */
public class LighterShader extends Shader {
    public int positionHandle;
    public int textureCoordinateHandle;
    private int mvpHandle;
    private int textureHandle;

    public LighterShader(Context context) {
        super(context);
    }

    @Override
    protected void createProgram() {
        linkProgram(R.raw.lighter_vertex, R.raw.lighter_fragment);
    }

    @Override
    protected void createPointers() {
        positionHandle = GLES20.glGetAttribLocation(shaderPointer, "a_Position");
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderPointer, "a_TexCoordinate");
        mvpHandle = GLES20.glGetUniformLocation(shaderPointer, "u_MVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(shaderPointer, "u_Texture");
    }

    @Override
    public void activate() {
        GLES20.glUseProgram(shaderPointer);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        // The sampler uniform reads unit 0, the unit made active just above.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Ordinary alpha blending: opaque parts of the image hide what is behind them, and
        // transparent parts let it show through.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void deactivate() {
        // Blending and both attribute arrays are switched off so the next shader's draw does not
        // inherit them.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
    }
}
