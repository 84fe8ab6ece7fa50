/*
 * Runs a live wallpaper whose engine draws a clock frame by frame on the wallpaper surface.
 * Surface changes and visibility call scheduleDraw, which sets the drawing flag and posts the one
 * RedrawRunnable to the engine's handler. The runnable calls drawFrame, which passes the canvas,
 * size and elapsed time to ClockDrawer, then posts itself again after the preference interval plus
 * 100 ms while animating is true. Hiding the wallpaper clears both flags, cancels the pending post
 * and unregisters the user-present receiver, which restarts drawing after unlock.
 */
package com.norroro.emojiha.key.digital_clockk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import clock.ClockDrawer;
import clock.ClockPreferences;

public class Digital_Clock_Wallpaper_Service extends WallpaperService {
    /**
     * Captured when the service is built; drawFrame uses it to read the update interval
     * preference.
     */
    Context context = this;


    @Override
    public Engine onCreateEngine() {
        // Each engine gets its own handler, flags and draw loop.
        return new ClockEngine();
    }

    public class ClockEngine extends Engine {
        /**
         * A single instance, so removeCallbacks can cancel whatever copy of it is queued.
         */
        private final RedrawRunnable redrawTask = new RedrawRunnable();
        /**
         * The no-argument Handler binds to the looper of the thread that builds the engine, so
         * every frame is drawn on that thread.
         */
        private final Handler handler = new Handler();
        private ClockDrawer clockDrawer;
        private int width;
        private int height;
        /**
         * Set at construction, so the first frame's elapsed time counts from engine creation.
         */
        private long lastFrameTime = System.currentTimeMillis();
        private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    ClockEngine.this.scheduleDraw();
                }
            }
        };
        public boolean redrawPending = false;
        /**
         * Gate for drawFrame: while false a queued redraw does nothing.
         */
        private boolean drawing = false;
        /**
         * Decides whether drawFrame queues the next frame; it follows visibility and is cleared
         * when the surface goes.
         */
        private boolean animating = true;

        public ClockEngine() {
            super();
        }

        public void drawFrame() {
            if (this.drawing) {
                // Drops any other queued redraw, so at most one stays pending even after several
                // scheduleDraw calls.
                this.handler.removeCallbacks(redrawTask);
                long now = System.currentTimeMillis();
                // Example: a previous frame at 1000 ms and now at 1600 ms gives 600 ms for the
                // drawer.
                long elapsedMillis = now - lastFrameTime;
                lastFrameTime = now;

                // Example: a 1000 ms interval preference gives a 1100 ms wait before the next
                // frame.
                long redrawDelay = ClockPreferences.getUpdateInterval(context) + 100;

                Canvas canvas = null;
                SurfaceHolder holder = getSurfaceHolder();
                try {
                    canvas = holder.lockCanvas();
                    // lockCanvas can return null when the surface is not ready; then no frame is
                    // drawn, but the loop still continues.
                    if (canvas != null) {
                        this.clockDrawer.draw(canvas, this.height, this.width, elapsedMillis);
                    }
                    if (animating) {
                        this.handler.postDelayed(this.redrawTask, redrawDelay);
                    }
                } finally {
                    // Unlocking in finally releases the surface even if draw throws.
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        public void scheduleDraw() {
            this.drawing = true;
            // Posts with no delay, so a draw follows at once rather than after the interval.
            this.handler.post(this.redrawTask);
        }

        /**
         * clockDrawer must exist before any frame is drawn, because drawFrame uses it without a
         * null check.
         */
        public void onCreate(SurfaceHolder surfaceHolder) {
            this.clockDrawer = new ClockDrawer(getBaseContext());

            // Receive touch event callbacks
            setTouchEventsEnabled(true);
            super.onCreate(surfaceHolder);

        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            // draw receives height before width.
            this.height = height;
            this.width = width;
            // Redraws at once at the new size instead of waiting for the next scheduled frame.
            scheduleDraw();
            super.onSurfaceChanged(surfaceHolder, format, width, height);

        }

        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {

            super.onSurfaceDestroyed(surfaceHolder);

            // With animating false, a frame already running will not queue another one.
            this.animating = false;
            this.handler.removeCallbacks(this.redrawTask);

        }


        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            this.animating = visible;

            if (visible) {
                // Registered each time the wallpaper becomes visible and unregistered when it is
                // hidden, so unlock events only restart drawing for a shown wallpaper.
                Digital_Clock_Wallpaper_Service.this.registerReceiver(this.userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
                scheduleDraw();
            } else {
                // Clearing drawing turns any redraw that is still queued into a no-op.
                this.drawing = false;
                this.handler.removeCallbacks(this.redrawTask);
                try {
                    // unregisterReceiver throws IllegalArgumentException when the receiver is not
                    // registered, for example if the wallpaper is hidden before it was ever shown;
                    // that case is caught and logged.
                    Digital_Clock_Wallpaper_Service.this.unregisterReceiver(this.userPresentReceiver);
                    return;
                } catch (IllegalArgumentException e) {
                    Log.e("ff", "");
                }
            }
        }

        public class RedrawRunnable implements Runnable {
            public RedrawRunnable() {
                Log.e("ddd", "");
            }

            public void run() {
                // A pending flag defers the draw by one handler turn: it is cleared and the
                // runnable is posted again through scheduleDraw.
                if (redrawPending) {
                    redrawPending = false;
                    scheduleDraw();

                } else {
                    drawFrame();
                }

            }


        }
    }


}
