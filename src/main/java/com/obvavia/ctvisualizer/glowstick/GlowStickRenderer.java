/*
 * Runs the glow stick's frame loop on its own thread for as long as a SurfaceHolder surface
 * exists. surfaceCreated starts a RenderThread that locks the canvas, calls GlowStickObject.draw
 * and posts the frame, over and over. surfaceDestroyed stops that thread and joins it. pause and
 * resume only switch whether frames are drawn; the thread keeps running.
 */
package com.obvavia.ctvisualizer.glowstick;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

public class GlowStickRenderer implements SurfaceHolder.Callback {
    private static final String TAG = "GlowStickRenderer";
    private final GlowStickObject glowStick;
    private RenderThread renderThread;

    public GlowStickRenderer(GlowStickObject glowStick) {
        this.glowStick = glowStick;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new RenderThread(glowStick, holder);
        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing running first lets the loop end after its current frame, and waiting for the
        // join means the loop has finished before this callback returns.
        renderThread.setRunning(false);
        boolean retry = true;
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                Log.w(TAG, "Caught InterruptedException. Attempting to join rendering thread.");
                // Interrupting does not end the loop, which stops only through running, so the
                // join is tried again.
                renderThread.interrupt();
            }
        }
    }

    /**
     * Has no effect until surfaceCreated has made a thread.
     */
    public void resume(){
        if(renderThread != null){
            renderThread.setAllowDraw(true);
        }
    }
    public void pause(){
        if(renderThread != null){
            renderThread.setAllowDraw(false);
        }
    }

    private class RenderThread extends Thread {

        private final GlowStickObject glowStick;
        private final SurfaceHolder surface;
        private volatile boolean running = false;
        private boolean allowDraw = true;

        private RenderThread(GlowStickObject glowStick, SurfaceHolder surface) {
            this.glowStick = glowStick;
            this.surface = surface;
        }

        private void setAllowDraw(boolean allowDraw){
            this.allowDraw = allowDraw;
        }
        private void setRunning(boolean run) {
            this.running = run;
        }

        @Override
        public void run() {
            // While drawing is paused the loop keeps spinning and calls draw with null, so the
            // stick's frame clock stays current without touching the surface.
            while (running) {
                if(allowDraw) {
                    Canvas c = surface.lockCanvas();
                    // Any frame where lockCanvas gives no canvas is skipped.
                    if (c != null) {
                        glowStick.draw(c);
                        surface.unlockCanvasAndPost(c);
                    }
                }else{
                    glowStick.draw(null);
                }
            }
        }
    }
}
