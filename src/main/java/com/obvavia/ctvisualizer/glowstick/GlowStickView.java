/*
 * Hosts one GlowStickObject in a SurfaceView. setGlowStick attaches a GlowStickRenderer to the
 * holder, and onMeasure passes the measured size to the stick. pause and resume go to the
 * renderer. setGlowStick must come before the first measure pass, because onMeasure calls the
 * stick with no null check.
 */
package com.obvavia.ctvisualizer.glowstick;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GlowStickView extends SurfaceView {
    private GlowStickRenderer renderer;
    private GlowStickObject stick;
    public GlowStickView(Context context) {
        super(context);
    }

    public GlowStickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlowStickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public GlowStickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void setGlowStick(GlowStickObject stick){
        this.stick = stick;
        renderer = new GlowStickRenderer(stick);
        this.getHolder().addCallback(renderer);
        this.getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The size is read from the measure specs before super settles the final size, so the
        // stick is laid out for the size the parent offered.
        stick.setDimensions(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The view goes when its screen is destroyed, and its stick stops listening with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(stick != null) {
            stick.release();
        }
    }

    /**
     * Both calls do nothing until setGlowStick has made a renderer.
     */
    public void resume(){
        if(renderer != null) {
            renderer.resume();
        }
    }

    public void pause(){
        if(renderer != null) {
            renderer.pause();
        }
    }
}
