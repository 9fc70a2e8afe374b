package com.obvavia.ctvisualizer.lighter.globjects;

import android.opengl.GLES20;

import com.obvavia.ctvisualizer.lighter.shaders.LighterShader;
import com.obvavia.ctvisualizer.opengl.GLObject;
import com.obvavia.ctvisualizer.opengl.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The lighter image as a quad across the full width (x from -1 to 1), standing on the bottom edge
 * and texture.heightToWidth units tall. It lies just behind z=0, which is the near clip plane.
 */
public class LighterObject extends GLObject {
    private static final int ELEMENTS_PER_TEXTURE_COORDINATE = 2;
    private static final float Z = -0.00001f;
    /**
     * The bottom vertices take t = 1 and the top ones t = 0, in the same order as the vertices.
     */
    private static final float[] TEXTURE_COORDINATES = {
            0, 1,
            1, 1,
            0, 0,
            1, 0};

    private final LighterShader lighterShader;
    private final FloatBuffer vertices;
    private final FloatBuffer textureCoordinates;

    public LighterObject(LighterShader shader, Texture texture) {
        this.shader = shader;
        this.texture = texture;
        this.lighterShader = shader;
        // The quad is 2 units wide and rises heightToWidth units from y = -1; a value of 0.5 puts
        // the top at -0.5.
        float top = -1 + texture.heightToWidth;
        // The strip order bottom-left, bottom-right, top-left, top-right makes two triangles that
        // cover the quad.
        vertices = toBuffer(new float[]{
                -1, -1, Z,
                1, -1, Z,
                -1, top, Z,
                1, top, Z});
        textureCoordinates = toBuffer(TEXTURE_COORDINATES);
    }

    @Override
    public void draw() {
        lighterShader.activate();
        texture.activate();
        GLES20.glVertexAttribPointer(lighterShader.positionHandle, ELEMENTS_PER_VERTEX,
                GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glVertexAttribPointer(lighterShader.textureCoordinateHandle, ELEMENTS_PER_TEXTURE_COORDINATE,
                GLES20.GL_FLOAT, false, 0, textureCoordinates);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        lighterShader.deactivate();
    }

    static FloatBuffer toBuffer(float[] values) {
        // This is a direct buffer in native byte order because GL reads it outside the Java heap.
        // It is rewound so reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
