/*
 * Renders Edge_Light_View frames into pixel arrays and compares them. Each view is built fresh and
 * laid out at 200 by 300. It is given an edge light, changed by the calls under test, and drawn
 * once per render. As a result, two renders of a moving light differ while a still light repeats.
 */
package com.norroro.emojiha.key.lighting.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeLightViewTest {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 300;

    /** A light standing still, drawn once by a new view after the given calls. */
    static Edge_Light_View lightView(Consumer<Edge_Light_View> calls) {
        Edge_Light_View view = new Edge_Light_View(RuntimeEnvironment.getApplication(), null);
        // onDraw is called directly, so the view needs bounds from layout because it has no
        // attached window.
        view.layout(0, 0, WIDTH, HEIGHT);
        view.setEdgeParams("all", 255, 10, 0, 0, 0);
        calls.accept(view);
        return view;
    }

    static int[] render(Edge_Light_View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are stored row by row, so pixel (x, y) sits at index x + y * 200.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void lightRunsRoundTheEdgesAndEachCallChangesWhatIsDrawn() {
        int[] still = render(lightView(v -> { }));
        assertArrayEquals(still, render(lightView(v -> { })));
        // Index 100 + 3 * 200 is pixel (100, 3) near the top edge, and 5 + 150 * 200 is (5, 150)
        // near the left edge; both must be lit. The centre, (100, 150), must stay clear.
        assertTrue(Color.alpha(still[WIDTH / 2 + 3 * WIDTH]) > 0);
        assertTrue(Color.alpha(still[5 + HEIGHT / 2 * WIDTH]) > 0);
        assertTrue(Color.alpha(still[WIDTH / 2 + HEIGHT / 2 * WIDTH]) == 0);

        // The insertion order fixes the order of the runs. Each key is the failure message that
        // names the call which left the frame unchanged.
        Map<String, Consumer<Edge_Light_View>> calls = new LinkedHashMap<>();
        calls.put("colors", v -> v.setColors(new int[]{Color.WHITE, Color.GRAY}));
        calls.put("width", v -> v.setWidth(30));
        calls.put("alpha", v -> v.setAlpha(60));
        calls.put("background", v -> v.setBackgroundColor("#102030"));
        calls.put("pattern", v -> v.setPattern("ocean"));
        calls.put("shape", v -> v.setShape("heart"));
        calls.put("shape bitmap", v -> v.setShapeBitmap("pine"));
        calls.put("size", v -> { v.setShape("dot"); v.setDimensions(60, 60); });
        calls.put("config", v -> v.setLightConfig(120, 20, 30, new int[]{Color.RED, Color.BLUE}, "moon"));
        calls.put("edge", v -> v.setEdgeParams("top", 255, 10, 0, 0, 0));
        calls.put("lit length", v -> v.setEdgeParams("all", 255, 10, 100, 50, 0));
        calls.put("animation", v -> v.setAnimation("chase"));
        calls.put("border", v -> v.setBorder("left", Color.WHITE, 20, 100, 255));
        calls.put("effect", v -> v.setEffect("border"));
        calls.put("pulse", v -> v.setPulse(true, 2, 255, 40, 4, 0));
        calls.put("preset", v -> v.applyPreset("fire"));
        calls.put("theme", v -> v.applyTheme("neon"));
        calls.put("style", v -> v.applyStyle("ocean"));
        for (Map.Entry<String, Consumer<Edge_Light_View>> call : calls.entrySet()) {
            // Each call is tried alone on a fresh view, and its frame must differ from the plain
            // light.
            assertFalse(call.getKey(), Arrays.equals(still, render(lightView(call.getValue()))));
        }
    }

    @Test
    public void unknownNamesChangeNothing() {
        int[] still = render(lightView(v -> { }));
        // Unrecognised names passed to every setter must leave the frame the same as the plain
        // light, pixel for pixel.
        assertArrayEquals(still, render(lightView(v -> {
            v.setPattern("plaid");
            v.setAnimation("wobble");
            v.setEffect("sparkle");
            v.setShape("star");
            v.applyTheme("nothing");
            v.setShapeBitmap("emoji99");
        })));
    }

    @Test
    public void movingLightAdvancesEachFrame() {
        Edge_Light_View view = lightView(v -> v.setAnimation("rotate"));
        // Two renders of the same view differ when the light rotates and match when it is static,
        // so drawing a moving light also advances it.
        assertFalse(Arrays.equals(render(view), render(view)));
        Edge_Light_View still = lightView(v -> v.setAnimation("static"));
        assertArrayEquals(render(still), render(still));
    }

    @Test
    public void emojiShapeLoadsFromTheAssets() throws InterruptedException {
        int[] line = render(lightView(v -> { }));
        Edge_Light_View view = lightView(v -> v.setShapeBitmap("emoji1"));
        int[] drawn = render(view);
        // The emoji loads from the assets asynchronously. The loop therefore redraws up to 250
        // times, 20 ms apart, idling the main looper each time, until the frame differs from the
        // plain line.
        for (int i = 0; i < 250 && Arrays.equals(line, drawn); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            drawn = render(view);
        }
        assertFalse(Arrays.equals(line, drawn));
    }
}
