/*
 * Maps theme names from PRESETS and their parts onto a LightEngine: each setter looks a name up in
 * a switch and calls the matching engine setters, and applyPreset runs them for a whole row. The
 * screen size given at construction scales the chase length and the border length. Several setters
 * read the engine's current width or alpha, so the order of calls matters; applyPreset keeps that
 * order.
 */
package controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norroro.emojiha.key.R;

import engine.LightEngine;

/**
 * Turns named patterns, animations, effects, shapes and presets into LightEngine settings. An
 * unknown name changes nothing.
 */
public class LightController {
    /** The themes: name, pattern, animation, effect, shape and width in px. */
    public static final String[][] PRESETS = {
            {"rainbow", "rainbow", "rotate", "none", "line", "12"},
            {"fire", "fire", "chase", "pulse", "sun", "16"},
            {"ocean", "ocean", "rotate", "border", "dot", "10"},
            {"neon", "neon", "chase", "none", "heart", "14"},
    };

    private final LightEngine lightEngine;
    private final Context context;
    private final int screenWidth;
    private final int screenHeight;

    public LightController(LightEngine lightEngine, Context context, int screenWidth, int screenHeight) {
        this.lightEngine = lightEngine;
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * A BitmapDrawable's own bitmap, else the drawable drawn into a new bitmap of its intrinsic
     * size, or of the screen's size where it has none. A null drawable (no wallpaper) gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A ColorDrawable, for one, reports -1; the screen size is used instead, so the bitmap is
        // never 0 by 0, which createBitmap refuses.
        if (width <= 0 || height <= 0) {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
            height = Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A "#rrggbb" colour that fills the view under the light. */
    public void setBackgroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // colour without its '#'.
        lightEngine.setBackgroundColor(Color.parseColor(color));
    }

    public void setPattern(String pattern) {
        switch (pattern) {
            case "rainbow":
                lightEngine.setColors(new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA});
                break;
            case "fire":
                lightEngine.setColors(new int[]{0xFFFF2200, 0xFFFF8800, 0xFFFFDD00});
                break;
            case "ocean":
                lightEngine.setColors(new int[]{0xFF0044FF, 0xFF00CCFF, 0xFF00FFAA});
                break;
            case "neon":
                lightEngine.setColors(new int[]{0xFFFF00FF, 0xFF00FFFF, 0xFF39FF14});
                break;
            default:
                break;
        }
    }

    /** "rotate": all edges lit, the colours turning; "chase": a short lit part running round;
     * "static": all lit, standing still. Width and alpha stay as they are. */
    public void setAnimation(String animationType) {
        // Read first so that an animation change keeps the width and alpha set before; applyPreset
        // sets the width before calling this.
        int alpha = lightEngine.getAlpha();
        int width = lightEngine.getWidth();
        switch (animationType) {
            case "rotate":
                // A lightLength of 0 lights the whole path; speed 2 moves it 8 px a frame in the
                // engine.
                lightEngine.setEdgeParams("all", alpha, width, 0, 0, 2);
                break;
            case "chase":
                // On a 1080 by 1920 screen the lit part is (1080 + 1920) / 3 = 1000 px, with the
                // rest drawn at alpha 40, moving 24 px a frame.
                lightEngine.setEdgeParams("all", alpha, width, (screenWidth + screenHeight) / 3, 40, 6);
                break;
            case "static":
                lightEngine.setEdgeParams("all", alpha, width, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /** "pulse": the width and alpha swing; "border": a white line on every edge; "none": neither. */
    public void setEffect(String effect) {
        int width = lightEngine.getWidth();
        switch (effect) {
            case "pulse":
                // Swings round the current width: with width 16 the stroke runs from 8 to 32 px
                // and the alpha from 80 to 255, one cycle every 60 frames; max(1, ...) keeps the
                // thinnest stroke at 1 px or more.
                lightEngine.setPulse(true, Math.max(1, width / 2), 255, width * 2, 60, 80);
                // Each effect sets both pulse and border, so switching effects turns the other one
                // off.
                lightEngine.setBorder("none", 0, 0, 0, 0);
                break;
            case "border":
                lightEngine.setPulse(false, 0, 0, 0, 0, 0);
                lightEngine.setBorder("all", Color.WHITE, Math.max(1, width / 3), Math.min(screenWidth, screenHeight) / 2, 160);
                break;
            case "none":
                lightEngine.setPulse(false, 0, 0, 0, 0, 0);
                lightEngine.setBorder("none", 0, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /** The built-in shapes: "line" draws a continuous line, the others their drawable. */
    public void setShape(String shape) {
        int resId;
        switch (shape) {
            case "line":
                // A null bitmap makes the engine draw a line instead of shapes.
                lightEngine.setShape(shape, null);
                return;
            case "heart":
                resId = R.drawable.ic_love;
                break;
            case "dot":
                resId = R.drawable.ic_dot;
                break;
            case "sun":
                resId = R.drawable.ic_sun;
                break;
            case "moon":
                resId = R.drawable.ic_moon;
                break;
            case "snow":
                resId = R.drawable.ic_snowflake;
                break;
            case "pine":
                resId = R.drawable.ic_pine;
                break;
            default:
                // Unknown names return before any decode, keeping the current shape.
                return;
        }
        // Decoded again on every call; the engine keeps the bitmap it is given.
        lightEngine.setShape(shape, BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public void applyPreset(String preset) {
        for (String[] values : PRESETS) {
            if (values[0].equals(preset)) {
                // Width first, because setAnimation and setEffect read it; with "fire", width 16
                // leads to the pulse range of 8 to 32 px.
                lightEngine.setWidth(Integer.parseInt(values[5]));
                setPattern(values[1]);
                setAnimation(values[2]);
                setEffect(values[3]);
                setShape(values[4]);
                // The first row whose name matches wins; an unknown preset changes nothing.
                return;
            }
        }
    }
}
