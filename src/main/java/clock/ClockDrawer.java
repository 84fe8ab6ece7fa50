/*
 * Paints one frame of a digital clock: the background is filled over the whole canvas, then the
 * current wall-clock time is formatted and drawn centred, with its size scaled from the width.
 */
package clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws the current time as a digital clock, HH:mm:ss, centred on a dark background.
 */
public class ClockDrawer {
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public ClockDrawer(Context context) {
        digitPaint.setColor(Color.rgb(120, 255, 200));
        digitPaint.setTextAlign(Paint.Align.CENTER);
        digitPaint.setTypeface(Typeface.MONOSPACE);
    }

    /**
     * height comes before width, as the wallpaper engine passes them. elapsedMillis is not needed:
     * each frame shows the time it is drawn at.
     */
    public void draw(Canvas canvas, int height, int width, long elapsedMillis) {
        canvas.drawColor(Color.rgb(16, 16, 24));
        // Eight characters filling about four fifths of the width.
        digitPaint.setTextSize(width / 6f);
        // ascent is negative and descent positive, so this puts the middle of the glyphs at half
        // the height; an ascent of -80 and a descent of 20 give a baseline 30 px below the centre.
        float baseline = height / 2f - (digitPaint.descent() + digitPaint.ascent()) / 2f;
        canvas.drawText(timeFormat.format(new Date()), width / 2f, baseline, digitPaint);
    }
}
