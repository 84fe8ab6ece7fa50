/*
 * Image view that paints a background chosen by a type code and sizes its height from its width.
 * Type 1 draws the device wallpaper via LightController.drawableToBitmap. Type 2 hands the file at
 * path to Glide, scaled to the display size. Any other type, or a type 2 path with no file behind
 * it, draws a display-sized bitmap in backColor, or in black when that is null. onMeasure then
 * discards the measured height and derives a new one from the width.
 */
package com.norroro.emojiha.key.lighting.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import controller.LightController;

public class Radio_Image_View extends AppCompatImageView  {
        private int screenWidth;
private int screenHeight;
/** The pending or shown image file request, cleared before a newer background replaces it. */
private CustomTarget<Bitmap> imageTarget;

public Radio_Image_View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
        }

private void initScreenSize() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }

/**
 * Later calls win: each file load cancels the one before it, and a colour or wallpaper result
 * clears any file request still pending, so that request cannot land on top of it.
 */
public void applyBackground(int type, String backColor, String path) {
        Bitmap resultBitmap;
        if (type == 1) {
        resultBitmap = LightController.drawableToBitmap(WallpaperManager.getInstance(getContext()).getDrawable());
        } else if (type == 2) {
        // A null path under type 2 leaves the view untouched.
        if (path == null) return;
        if (new File(path).exists()) {
            Glide.with(getContext()).clear(imageTarget);
            imageTarget = Glide.with(getContext())
                    .asBitmap()
                    .load(path)
                    .override(screenWidth, screenHeight)
                    .into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        setImageBitmap(resource);
        }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                Log.e("dd", "");
                // Once cleared, the loaded bitmap may be recycled, so the view stops showing it.
                setImageDrawable(placeholder);
            }
        });
        // Skips the synchronous assignment below; the image appears when onResourceReady runs.
        return;
        } else {
            resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            if (backColor == null) {
                canvas.drawColor(Color.parseColor("#000000"));
            } else {
                canvas.drawColor(Color.parseColor(backColor));
            }
        }
        } else {
        // Allocated at display size whatever the view's measured size; the ImageView's scale type
        // decides how it fits.
        resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        if (backColor == null) {
            canvas.drawColor(Color.parseColor("#000000"));
        } else {
            canvas.drawColor(Color.parseColor(backColor));
        }
        }

        // Glide is only reached when a file request was made; a colour or wallpaper alone needs none.
        if (imageTarget != null) Glide.with(getContext()).clear(imageTarget);
        setImageBitmap(resultBitmap);
        }

@Override
public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first for the ImageView's own bookkeeping, but its measured size is then
        // replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 16:9 portrait ratio, computed from the size part of the spec only
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 1080 gives 1080 * 16 / 9 = 1920; integer division truncates, so a width of
        // 100 gives 177. The height spec is ignored, so the view can end up taller than its parent
        // allows.
        int height = width * 16 / 9;
        setMeasuredDimension(width, height);
        }
}
