/*
 * Uploads a Bitmap as a GL 2D texture, records its pixel size and height-to-width ratio, and then
 * applies wrap and filter options. activateTexture binds the new texture before handleOptions
 * runs, so the glTexParameteri calls affect this texture. The one-argument constructor uses
 * NEAREST filtering and sets no wrap mode, leaving GL's default. activate rebinds the texture
 * before an object draws with it.
 */
package com.obvavia.ctvisualizer.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Wrapper class for Open GL Textures
 *
 */

public class Texture {
    enum Wrap {
        CLAMP, REPEAT, MIRROR
    }
    enum Filter {
        NEAREST, LINEAR
    }
    private static final int TARGET = GLES20.GL_TEXTURE_2D;
    private final Options options;
    public float height;
    public float width;
    public float heightToWidth;
    /**
     * Stays 0 until glGenTextures supplies a real id.
     */
    private int texture = 0;
    public Texture(Bitmap map) {
        this.options = new Options();
        this.options.filter = Filter.NEAREST;
        activateTexture(map);
        handleOptions();
    }

    public Texture(Bitmap map, Options options) {
        this.options = options;
        activateTexture(map);
        handleOptions();
    }

    private void activateTexture(Bitmap map) {
        int[] texIds = new int[1];
        GLES20.glGenTextures(texIds.length, texIds, 0);
        this.texture = texIds[0];
        GLES20.glBindTexture(TARGET, this.texture);
        // Uploads level 0 of the bitmap to the currently bound texture, which is why the bind must
        // come first.
        GLUtils.texImage2D(TARGET, 0, map, 0);

        height = map.getHeight();
        width = map.getWidth();
        // Cast before dividing so the ratio keeps its fraction: a 200x400 bitmap gives 2.0.
        heightToWidth = ((float) map.getHeight() / map.getWidth());
    }

    private void handleOptions() {
        Wrap wrap = this.options.wrap;
        Filter filter = this.options.filter;
        // A null wrap or filter leaves the texture's current GL parameters as they are.
        if (wrap != null) {
            switch (wrap) {
                case CLAMP:
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    break;
                case REPEAT:
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
                    break;
                case MIRROR:
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
                    break;
            }
        }

        if (filter != null) {
            switch (filter) {
                case LINEAR:
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    break;
                case NEAREST:
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                    GLES20.glTexParameteri(TARGET, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                    break;
            }
        }
    }

    public void activate() {
        GLES20.glBindTexture(TARGET, this.texture);
    }

    /**
     * Both fields may stay null; handleOptions then skips that setting.
     */
    class Options {
        public Wrap wrap;
        public Filter filter;
    }
}
