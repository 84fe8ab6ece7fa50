/*
 * Checks two image views that fill themselves with a background chosen by a type number, and
 * checks how three image views measure themselves. A shared check drives either view's
 * applyBackground through the colour, wallpaper and file cases. After each call it reads the
 * centre pixel of the bitmap drawable the view ends up holding. The registered shadow makes
 * WallpaperManager return the wallpaper that was last set, so the wallpaper case can be seen.
 */
package com.norroro.emojiha.key.lighting.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BackgroundViewsTest.SystemWallpaperShadow.class)
public class BackgroundViewsTest {

    /** Robolectric's WallpaperManager gives no drawable; this one gives the wallpaper last set. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaperShadow extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Wraps whatever bitmap was last set with the system flag, so getDrawable follows the
            // setBitmap calls made in the test.
            return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }

    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reads the centre pixel, for example (20, 40) in a 40 by 80 bitmap; the cast assumes the
        // view holds a BitmapDrawable.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void check(ImageView view, ApplyBackground apply) throws Exception {
        // Type 3 paints the given colour and type 0 paints black. Type 2 falls back to the colour
        // when the file is missing or no path is given.
        apply.apply(3, "#FF0000", null);
        assertEquals(Color.RED, centre(view));
        apply.apply(0, null, null);
        assertEquals(Color.BLACK, centre(view));
        apply.apply(2, "#00FF00", "/no/such/file.png");
        assertEquals(Color.GREEN, centre(view));
        apply.apply(2, "#00FF00", null);
        assertEquals(Color.GREEN, centre(view));

        Bitmap wallpaper = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.MAGENTA);
        WallpaperManager.getInstance(view.getContext()).setBitmap(wallpaper);
        // Type 1 shows the system wallpaper, which here is a magenta 40 by 80 bitmap.
        apply.apply(1, null, null);
        assertEquals(Color.MAGENTA, centre(view));

        File file = File.createTempFile("background", ".png");
        Bitmap image = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file loads asynchronously, so the loop waits up to 250 rounds of 20 ms, five seconds
        // in all. It idles the main looper each round so that the posted result reaches the view.
        apply.apply(2, null, file.getPath());
        for (int i = 0; i < 250 && centre(view) != Color.CYAN; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.CYAN, centre(view));
    }

    interface ApplyBackground {
        void apply(int type, String color, String path) throws Exception;
    }

    @Test
    public void customImageShowsWallpaperFileOrColour() throws Exception {
        Custom_Image view = new Custom_Image(RuntimeEnvironment.getApplication(), null);
        check(view, view::applyBackground);
    }

    @Test
    public void radioImageShowsWallpaperFileOrColourAndMeasuresPortrait() throws Exception {
        Radio_Image_View view = new Radio_Image_View(RuntimeEnvironment.getApplication(), null);
        check(view, view::applyBackground);
        // An exact width of 360 with an unbounded height gives a height of 640, a 9 to 16 portrait
        // shape.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(360, view.getMeasuredWidth());
        assertEquals(640, view.getMeasuredHeight());
    }

    @Test
    public void squareImageIsAsHighAsItIsWide() {
        Square_Image_View view = new Square_Image_View(RuntimeEnvironment.getApplication(), null);
        // The AT_MOST bound of 40 is not kept: the height follows the width and becomes 250.
        view.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        assertEquals(250, view.getMeasuredWidth());
        assertEquals(250, view.getMeasuredHeight());
    }
}
