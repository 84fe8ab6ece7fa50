/*
 * Checks the clock live wallpaper in two ways: the engine's frame loop on the paused main looper,
 * whose clock the test moves by hand, and the drawer's output, read back pixel by pixel from a
 * bitmap.
 */
package com.norroro.emojiha.key.digital_clockk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import clock.ClockDrawer;
import clock.ClockPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWallpaperTest {

    /**
     * Gives the milliseconds from now until the next task queued on the main looper, which is the
     * engine's next frame.
     */
    private static long nextFrameIn(ShadowLooper looper) {
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void engineRedrawsEveryIntervalWhileVisibleAndStopsWhenHidden() {
        Digital_Clock_Wallpaper_Service service = Robolectric.setupService(Digital_Clock_Wallpaper_Service.class);
        Digital_Clock_Wallpaper_Service.ClockEngine engine = (Digital_Clock_Wallpaper_Service.ClockEngine) service.onCreateEngine();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        engine.onVisibilityChanged(true);

        // Runs the first queued frame; the frame it queues next is 1100 ms away.
        looper.runToNextTask();
        assertEquals(1100, nextFrameIn(looper));
        // The interval preference changes between frames, and the next gap must follow it and
        // become 500 ms, so the engine must reread it on each frame.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putInt(ClockPreferences.KEY_UPDATE_INTERVAL, 400).commit();
        looper.idleFor(Duration.ofMillis(1100));
        assertEquals(500, nextFrameIn(looper));

        // Hiding the engine must leave nothing queued, and five idle seconds must queue no new
        // frame; the shadow looper returns Duration.ZERO when no task waits.
        engine.onVisibilityChanged(false);
        assertTrue(looper.isIdle());
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void drawerPutsLightDigitsAcrossTheMiddleOfADarkBackground() {
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        new ClockDrawer(RuntimeEnvironment.getApplication()).draw(new Canvas(bitmap), 300, 600, 0);
        int background = bitmap.getPixel(5, 5);
        assertTrue(Color.red(background) < 40 && Color.green(background) < 40);
        int[] litPerHalf = new int[2];
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 300; y++) {
                // A pixel counts as lit when its green is above 200, and a lit pixel outside rows
                // 90 to 210 fails the test. x / 300 files each lit pixel under a half, so x = 450
                // counts for the right half.
                boolean lit = Color.green(bitmap.getPixel(x, y)) > 200;
                if (lit && (y < 90 || y > 210)) throw new AssertionError("digit outside the middle at " + x + "," + y);
                if (lit) litPerHalf[x / 300]++;
            }
        }
        assertTrue(litPerHalf[0] > 500 && litPerHalf[1] > 500);
    }
}
