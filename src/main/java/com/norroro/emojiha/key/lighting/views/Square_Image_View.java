/*
 * Image view whose measure step reuses the width measure spec for both measured dimensions and
 * ignores the height spec.
 */
package com.norroro.emojiha.key.lighting.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class Square_Image_View extends AppCompatImageView {
    public Square_Image_View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures first, and its result is then overwritten.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
