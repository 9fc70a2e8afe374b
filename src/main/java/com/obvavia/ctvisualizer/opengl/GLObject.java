package com.obvavia.ctvisualizer.opengl;

/**
 * Baseline for objects that will get drawn on the GL Surface.
 *
 */

public abstract class GLObject {
    /**
     * These sizes are for building vertex and colour buffers: 3 floats for a position, 4 for RGBA,
     * and 4 bytes per float.
     */
    protected static final int ELEMENTS_PER_VERTEX = 3;
    protected static final int ELEMENTS_PER_COLOR = 4;
    protected static final int BYTES_PER_FLOAT = 4;

    public Shader shader;
    protected Texture texture;

    abstract public void draw();
}
