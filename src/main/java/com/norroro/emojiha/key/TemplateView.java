/*
 * Builds a vertical native ad card in code: three text lines and a button, filled from a NativeAd
 * and restyled from a TemplateStyle. setStyles and setNativeAd work apart and may come in either
 * order, because each only sets properties on the four children, which exist from construction on.
 */
package com.norroro.emojiha.key;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.norroro.emojiha.key.lighting.activities.TemplateStyle;

/**
 * Native ad slot: the ad's headline (primary), advertiser (secondary), body (tertiary) and
 * call-to-action button, styled by a TemplateStyle.
 */
public class TemplateView extends LinearLayout {
    private final TextView primaryView;
    private final TextView secondaryView;
    private final TextView tertiaryView;
    private final Button callToActionView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children stack top to bottom in the order they are added below.
        setOrientation(VERTICAL);
        primaryView = new TextView(context);
        secondaryView = new TextView(context);
        tertiaryView = new TextView(context);
        callToActionView = new Button(context);
        addView(primaryView);
        addView(secondaryView);
        addView(tertiaryView);
        addView(callToActionView);
    }

    /**
     * Applies only what the style holds: drawables and typefaces that are not null, sizes and
     * colours that are not 0.
     */
    public void setStyles(TemplateStyle styles) {
        if (styles.getMainBackground() != null) {
            setBackground(styles.getMainBackground());
        }
        applyStyle(primaryView, styles.getPrimaryBackground(), styles.getPrimaryTextSize(), styles.getPrimaryTypeface(), styles.getPrimaryTextColor());
        applyStyle(secondaryView, styles.getSecondaryBackground(), styles.getSecondaryTextSize(), styles.getSecondaryTypeface(), styles.getSecondaryTextColor());
        applyStyle(tertiaryView, styles.getTertiaryBackground(), styles.getTertiaryTextSize(), styles.getTertiaryTypeface(), styles.getTertiaryTextColor());
        // Button is a TextView, so the call-to-action goes through the same helper.
        applyStyle(callToActionView, styles.getCallToActionBackground(), styles.getCallToActionTextSize(), styles.getCallToActionTypeface(), styles.getCallToActionTextColor());
    }

    /**
     * 0 and null mean "leave as is", so a style cannot set a text size of 0 or the colour 0 (fully
     * transparent); such values keep whatever the view had.
     */
    private static void applyStyle(TextView view, ColorDrawable background, float textSize, Typeface typeface, int textColor) {
        if (background != null) view.setBackground(background);
        // setTextSize(float) takes scaled pixels (sp).
        if (textSize != 0) view.setTextSize(textSize);
        if (typeface != null) view.setTypeface(typeface);
        if (textColor != 0) view.setTextColor(textColor);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Each call replaces the texts shown before, so the same view can be filled again for
        // another ad.
        primaryView.setText(nativeAd.getHeadline());
        secondaryView.setText(nativeAd.getAdvertiser());
        tertiaryView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
    }
}
