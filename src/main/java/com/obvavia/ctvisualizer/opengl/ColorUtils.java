/*
 * Converts colours given as 0-255 channels, packed ARGB ints or strings accepted by
 * Color.parseColor into float arrays ordered red, green, blue, alpha in the 0..1 range that GL
 * expects. For example, 255, 128, 0 gives {1.0, 0.502, 0.0, 1.0}.
 */
package com.obvavia.ctvisualizer.opengl;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Values outside 0-255 are not clamped, so 510 becomes 2.0.
     */
    public static float[] getColor(int colorRed, int colorGreen, int colorBlue, int alpha) {
        float red = colorRed / 255f;
        float green = colorGreen / 255f;
        float blue = colorBlue / 255f;
        float alphaFloat = alpha / 255f;
        return new float[]{red, green, blue, alphaFloat};
    }

    public static float[] getColor(int colorRed, int colorGreen, int colorBlue) {
        return getColor(colorRed, colorGreen, colorBlue, 255);
    }

    public static float[] getColor(int color) {
        float red = Color.red(color) / 255f;
        float green = Color.green(color) / 255f;
        float blue = Color.blue(color) / 255f;
        float alphaFloat = Color.alpha(color) / 255f;
        return new float[]{red, green, blue, alphaFloat};
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read.
     */
    public static float[] getColor(String hex) {
        int color = Color.parseColor(hex);
        return getColor(color);
    }
}
