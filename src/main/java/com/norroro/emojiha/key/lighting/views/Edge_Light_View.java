/*
 * Custom view that animates an edge-lighting effect: a LightEngine does the drawing, and onDraw
 * schedules the next frame itself, so the view redraws about every 30 ms. Public setters forward
 * either straight to the engine or to a LightController built around the same engine, the context
 * and the display size. Shape selection maps fixed names to bundled drawables decoded on the spot,
 * and any other name to an index into the files under the emoji asset folder, which Glide loads
 * asynchronously. init must create the engine before the controller and fill emojiPaths before any
 * shape lookup.
 */
package com.norroro.emojiha.key.lighting.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norroro.emojiha.key.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import controller.LightController;
import engine.LightEngine;

public class Edge_Light_View extends View {
    /**
     * Public and also handed to the LightController constructor, so outside code can reach the
     * engine directly as well as through this view.
     */
    public LightEngine lightEngine;
    /**
     * Asset URLs in the order AssetManager.list returns them; a shape name's numeric suffix
     * indexes into this list.
     */
    private ArrayList<String> emojiPaths;

    private LightController lightController;

    public Edge_Light_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        lightEngine = new LightEngine(getContext());

        // Full display size for the controller; the engine's drawing size is set separately, from
        // the view's bounds in onLayout.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        loadEmojiPaths();
        lightController = new LightController(lightEngine,getContext(),screenWidth,screenHeight);
    }

    public void setDimensions(int widthFactor, int heightFactor) {
        lightEngine.setDimensions(widthFactor, heightFactor);
    }

    public void setBackgroundColor(String color) {
        lightController.setBackgroundColor(color);
    }

    public void setColors(int[] lightColors) {
        lightEngine.setColors(lightColors);
    }

    /**
     * Sets colours, alpha, a square size (size is used for both dimensions) and width, then the
     * shape; a null shape throws NullPointerException at the first equals, after the other values
     * are already applied.
     */
    public void setLightConfig(int intensity, int width, int size, int[] colors, String shape) {
        lightEngine.setColors(colors);
        lightEngine.setAlpha(intensity);
        lightEngine.setDimensions(size, size);
        lightEngine.setWidth(width);

        if (shape.equals("line")) {
            lightEngine.setShape(shape,null);
        } else if (shape.equals("heart")) {
            // Each call decodes a new bitmap from resources; nothing is cached between calls.
            lightEngine.setShape(shape,BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_love));
        } else if (shape.equals("dot")) {
            lightEngine.setShape(shape,BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_dot));
        } else if (shape.equals("sun")) {
            lightEngine.setShape(shape,BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_sun));
        } else if (shape.equals("moon")) {
            lightEngine.setShape(shape,BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_moon));
        } else if (shape.equals("snow")) {
            lightEngine.setShape(shape,BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_snowflake));
        } else if (shape.equals("pine")) {
            lightEngine.setShape(shape,BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pine));
        } else {
            // Any other name is read as an index after its first five characters: for "emoji12",
            // substring(5) is "12", so emojiPaths.get(12) is loaded. A name of five characters or
            // fewer, a non-numeric suffix or an index past the end of the list throws before the
            // request starts, is caught, and leaves the engine's shape unchanged.
            try {
                Glide.with(getContext())
                        .asBitmap()
                        .load(emojiPaths.get(Integer.parseInt(shape.substring(5))))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Runs later on the main thread, so the shape lands after
                                // setLightConfig has returned.
                                lightEngine.setShape(shape,resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                Log.e("dd", "");
                            }
                        });
            } catch (Exception ex) {

                Log.e("dd", "");
            }
        }
    }

    public void setPattern(String pattern) {
        lightController.setPattern(pattern);
    }

    /**
     * Passed straight to the engine; this view keeps none of these values.
     */
    public void setEdgeParams(String edge, int intensity, int width, int lightLength, int transparency, int durationFactor) {
        lightEngine.setEdgeParams(edge, intensity, width, lightLength, transparency, durationFactor);
    }

    public void setAnimation(String animationType) {
        lightController.setAnimation(animationType);
    }

    public void setBorder(String edge, int color, int width, int length, int transparency) {
        lightEngine.setBorder(edge, color, width, length, transparency);
    }

    public void setEffect(String effect) {
        lightController.setEffect(effect);
    }

    public void setPulse(boolean enabled, int minWidth, int maxIntensity, int pulseWidth, int length, int transparency) {
        lightEngine.setPulse(enabled, minWidth, maxIntensity, pulseWidth, length, transparency);
    }

    /**
     * applyTheme and applyStyle below make this same controller call, so all three behave the same
     * for a given string.
     */
    public void applyPreset(String preset) {
        lightController.applyPreset(preset);
    }
    public void setWidth(int width) {
        lightEngine.setWidth(width);
    }
    public void applyTheme(String theme) {
        lightController.applyPreset(theme);
    }

    public void setAlpha(int alpha) {
        lightEngine.setAlpha(alpha);
    }

    public void applyStyle(String style) {
        lightController.applyPreset(style);
    }
    /**
     * Goes through the controller, unlike setShapeBitmap, which resolves the bitmap in this view
     * and hands it to the engine.
     */
    public void setShape(String shape) {
        lightController.setShape(shape);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lightEngine != null) {
            lightEngine.draw(canvas);
            // Scheduling the next frame from inside onDraw keeps the loop going: 30 ms between
            // frames gives about 33 frames per second, for as long as onDraw keeps being called.
            postInvalidateDelayed(30);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (lightEngine != null) {
            // The engine draws to the view's laid-out size, which may differ from the display size
            // given to the controller.
            lightEngine.setSize(getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * Rebuilds the list from scratch on each call; if listing throws IOException the list stays
     * empty, and every emoji index then ends in the caught exception path.
     */
    public void loadEmojiPaths() {
        emojiPaths = new ArrayList<>();
        try {
            String[] files = getContext().getAssets().list("emoji");
            for (String file : files) {
                emojiPaths.add("file:///android_asset/emoji" + File.separator + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves a shape to a bitmap the same way setLightConfig does but changes nothing else on
     * the engine; "line" passes a null bitmap.
     */
    public void setShapeBitmap(String shape) {
        Bitmap bitmap = null;
        if (shape.equals("line")) {
            bitmap = null;
        } else if (shape.equals("heart")) {
            bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_love);
        } else if (shape.equals("dot")) {
            bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_dot);
        } else if (shape.equals("sun")) {
            bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_sun);
        } else if (shape.equals("moon")) {
            bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_moon);
        } else if (shape.equals("snow")) {
            bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_snowflake);
        } else if (shape.equals("pine")) {
            bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_pine);
        } else {
            try {
                Glide.with(getContext())
                        .asBitmap()
                        .load(emojiPaths.get(Integer.parseInt(shape.substring(5))))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                lightEngine.setShape(shape,resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                Log.e("dd", "");
                            }
                        });
                // Returns so the final setShape does not apply the shape with a null bitmap while
                // the emoji is still loading.
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                // A bad index or suffix leaves the current shape in place.
                return;
            }
        }
        // Reached only for the fixed names, which are applied synchronously.
        lightEngine.setShape(shape,bitmap);
    }
}
