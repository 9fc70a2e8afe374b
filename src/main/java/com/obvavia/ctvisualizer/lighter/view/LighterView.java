/*
 * A GLSurfaceView that requests an OpenGL ES 2.0 context in both constructors. enableBackground
 * asks for 8-bit RGBA with a 16-bit depth buffer and a translucent surface placed above the
 * window, so unpainted pixels show what lies behind; GLSurfaceView only accepts the config chooser
 * before setRenderer is called.
 */
package com.obvavia.ctvisualizer.lighter.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class LighterView extends GLSurfaceView {

    public LighterView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public LighterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    public void enableBackground() {
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
    }
}
