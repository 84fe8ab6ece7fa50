/*
 * Image view that paints a full-screen background picked by a type code. Type 1 uses the device
 * wallpaper, converted to a bitmap by LightController. Type 2 loads an image file through Glide.
 * Any other value, or a type 2 path whose file does not exist, fills a screen-sized bitmap with
 * backColor, or black when it is null. Screen size is read once, when the view is constructed.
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

public class Custom_Image extends AppCompatImageView {
        /**
         * Display size in pixels at construction time; later rotation or resizing does not update
         * it.
         */
        private int screenWidth;
private int screenHeight;
/** The pending or shown image file request, cleared before a newer background replaces it. */
private CustomTarget<Bitmap> imageTarget;

public Custom_Image(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
        }

private void initScreenSize() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }

/**
 * With type 2 and a null path the method returns at once and the current image stays.
 */
public void applyBackground(int type, String backColor, String path) {
        Bitmap resultBitmap;
        if (type == 1) {
        resultBitmap = LightController.drawableToBitmap(WallpaperManager.getInstance(getContext()).getDrawable());
        } else if (type == 2) {
        if (path == null) return;
        if (new File(path).exists()) {
            // The previous file request is cancelled first, so an older load finishing late cannot
            // replace the newer one.
            Glide.with(getContext()).clear(imageTarget);
            // override bounds the decoded bitmap to the screen size instead of the file's full
            // resolution.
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
                Log.e("ddd", "");
                // Glide may reuse the bitmap once the target is cleared, so the view swaps to the
                // placeholder rather than keep drawing it.
                setImageDrawable(placeholder);
            }
        });
        // Returns so the synchronous setImageBitmap at the end does not overwrite the pending
        // load.
        return;
        } else {
            // A 1080 by 2340 screen gives 2,527,200 pixels at 4 bytes each, about 10 MB per call.
            resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            if (backColor == null) {
                canvas.drawColor(Color.parseColor("#000000"));
            } else {
                // Color.parseColor throws IllegalArgumentException for an unrecognised string,
                // before the view changes.
                canvas.drawColor(Color.parseColor(backColor));
            }
        }
        } else {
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
        }
