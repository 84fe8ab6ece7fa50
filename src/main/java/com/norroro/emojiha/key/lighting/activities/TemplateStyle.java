/*
 * Holds style values for a TemplateView: a background drawable, text size, typeface and text
 * colour for each of four text slots (primary, secondary, tertiary, call to action), plus one main
 * background, each read through its own getter. Instances come from the nested Builder, which
 * creates one object up front and returns it from build. No code in the class writes the fields,
 * so a built style returns null drawables and typefaces and zero sizes and colours.
 */
package com.norroro.emojiha.key.lighting.activities;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class TemplateStyle {

    /**
     * Each getter returns the stored reference itself, so a caller that mutates a returned
     * ColorDrawable changes it for every later reader of the same style.
     */
    public ColorDrawable getPrimaryBackground() {
        return primaryBackground;
    }

    public float getPrimaryTextSize() {
        return primaryTextSize;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public ColorDrawable getMainBackground() {
        return mainBackground;
    }

    public ColorDrawable getSecondaryBackground() {
        return secondaryBackground;
    }

    public float getSecondaryTextSize() {
        return secondaryTextSize;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public ColorDrawable getTertiaryBackground() {
        return tertiaryBackground;
    }

    public float getTertiaryTextSize() {
        return tertiaryTextSize;
    }

    public Typeface getTertiaryTypeface() {
        return tertiaryTypeface;
    }

    public int getTertiaryTextColor() {
        return tertiaryTextColor;
    }

    public ColorDrawable getCallToActionBackground() {
        return callToActionBackground;
    }

    public float getCallToActionTextSize() {
        return callToActionTextSize;
    }

    public Typeface getCallToActionTypeface() {
        return callToActionTypeface;
    }

    public int getCallToActionTextColor() {
        return callToActionTextColor;
    }

    // Styles for primary text
    private ColorDrawable primaryBackground;
    private float primaryTextSize;
    private Typeface primaryTypeface;
    private int primaryTextColor;
    private ColorDrawable mainBackground;

    // Styles for secondary text
    private ColorDrawable secondaryBackground;
    private float secondaryTextSize;
    private Typeface secondaryTypeface;
    private int secondaryTextColor;

    // Styles for tertiary text
    private ColorDrawable tertiaryBackground;
    private float tertiaryTextSize;
    private Typeface tertiaryTypeface;
    private int tertiaryTextColor;

    // Styles for the "call to action" button
    private ColorDrawable callToActionBackground;
    private float callToActionTextSize;
    private Typeface callToActionTypeface;
    private int callToActionTextColor;

    /**
     * A class for building TemplateStyle instances used to customize the style of your
     * TemplateView.
     */
    public static class Builder {

        /**
         * Created once in the constructor; build hands back this same object rather than a new
         * one, so two build calls on one Builder return the same instance.
         */
        private TemplateStyle templateStyle;

        public Builder() {
            templateStyle = new TemplateStyle();
        }

        public TemplateStyle build() {
            return templateStyle;
        }
    }
}
