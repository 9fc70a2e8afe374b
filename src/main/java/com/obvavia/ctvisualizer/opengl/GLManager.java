package com.obvavia.ctvisualizer.opengl;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * Manager to handle the rendering of multiple objects on the GL Surface.
 *
 */

public class GLManager {
    /**
     * scale is density*160/640, so it equals 1 only at 640 dpi; at density 2.0 (320 dpi) it is
     * 0.5.
     */
    private static final int BASE_DENSITY_DPI = 160;
    private static final int DEFAULT_DENSITY_DPI = 640;

    public final ArrayList<GLObject> objects = new ArrayList<>();
    public final float scale;

    public GLManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.scale = BASE_DENSITY_DPI * metrics.density / DEFAULT_DENSITY_DPI; // this is the adjustment for different resolution
    }

    /**
     * Objects draw in list order, so later entries are painted over earlier ones.
     */
    public void draw() {
        // have all the objects draw themselves.
        for (GLObject object : this.objects) {
            object.draw();
        }
    }
}
