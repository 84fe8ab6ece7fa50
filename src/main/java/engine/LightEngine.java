/*
 * Renders an animated light round the edges of a view: setters store the colours, stroke,
 * running-light, border and pulse settings in fields, and draw reads them all each frame. draw
 * needs setSize first and returns without drawing while the size is 0. Each call advances a frame
 * counter that moves the light, swings the pulse and rotates the colour sweep. The path is built
 * again each frame from the current size and inset, and is either stroked as a line or stamped
 * with the shape bitmap.
 */
package engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;

/**
 * Holds the edge light's settings and draws it round the edges of a view of the size last given
 * to setSize. Each draw moves the light one step.
 */
public class LightEngine {
    private static final String[] EDGES = {"top", "bottom", "left", "right"};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix gradientMatrix = new Matrix();
    private final RectF shapeBounds = new RectF();
    /**
     * Reused as the output of getPosTan, so the shape loop allocates no array per shape.
     */
    private final float[] position = new float[2];

    private int viewWidth;
    private int viewHeight;
    /**
     * Starts as a closed ring: the last entry repeats the first, as setColors makes it.
     */
    private int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private int width;
    private int alpha = 255;
    private int backgroundColor = Color.TRANSPARENT;

    private Bitmap shapeBitmap;
    private int shapeWidth;
    private int shapeHeight;

    private String edge = "all";
    private int lightLength;
    private int transparency;
    private int speed = 2;

    private String borderEdge = "none";
    private int borderColor;
    private int borderWidth;
    private int borderLength;
    private int borderAlpha;

    private boolean pulseEnabled;
    private int pulseMinWidth;
    private int pulseMaxAlpha;
    private int pulseMaxWidth;
    private int pulseFrames;
    private int pulseMinAlpha;

    /**
     * Counts draw calls since creation; the light's position and the pulse phase both derive from
     * it.
     */
    private long frame;

    public LightEngine(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 6 dp and 24 dp in pixels: density 3 gives an 18 px stroke and 72 px shapes.
        width = Math.round(6 * density);
        shapeWidth = shapeHeight = Math.round(24 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setDimensions(int width, int height) {
        shapeWidth = width;
        shapeHeight = height;
    }

    /** The colours run round the edges as a sweep gradient; the first is repeated to close it. */
    public void setColors(int[] lightColors) {
        // Needs at least one colour, since an empty array throws at lightColors[0]. Three colours
        // become four, with the first again at the end, so the sweep has no seam where it meets
        // itself.
        colors = new int[lightColors.length + 1];
        System.arraycopy(lightColors, 0, colors, 0, lightColors.length);
        colors[lightColors.length] = lightColors[0];
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** A null bitmap draws a continuous line; a bitmap is drawn at equal steps along the edges. */
    public void setShape(String shape, Bitmap bitmap) {
        shapeBitmap = bitmap;
    }

    /**
     * The running light: on edge ("all", "top", "bottom", "left" or "right"), lightLength px lit
     * (0 or more than the edge: all of it) and the rest at alpha transparency, moving durationFactor
     * steps a frame.
     */
    public void setEdgeParams(String edge, int intensity, int width, int lightLength, int transparency, int durationFactor) {
        this.edge = edge;
        // Writes the same alpha field as setAlpha, so the later of the two calls wins.
        this.alpha = intensity;
        this.width = width;
        this.lightLength = lightLength;
        this.transparency = transparency;
        this.speed = durationFactor;
    }

    /** A fixed line of one colour centred on edge ("all" for the four, "none" for no line). */
    public void setBorder(String edge, int color, int width, int length, int transparency) {
        borderEdge = edge;
        borderColor = color;
        borderWidth = width;
        borderLength = length;
        borderAlpha = transparency;
    }

    /** While enabled the width swings from minWidth to pulseWidth and the alpha from transparency
     * to maxIntensity and back, once every length frames. */
    public void setPulse(boolean enabled, int minWidth, int maxIntensity, int pulseWidth, int length, int transparency) {
        pulseEnabled = enabled;
        pulseMinWidth = minWidth;
        pulseMaxAlpha = maxIntensity;
        pulseMaxWidth = pulseWidth;
        // At least 1, so the modulo in draw never divides by zero.
        pulseFrames = Math.max(1, length);
        pulseMinAlpha = transparency;
    }

    public void draw(Canvas canvas) {
        if (viewWidth <= 0 || viewHeight <= 0) return;
        frame++;
        canvas.drawColor(backgroundColor);
        drawBorder(canvas);

        float strokeWidth = width;
        int strokeAlpha = alpha;
        if (pulseEnabled) {
            // swing is 0 at the start of each cycle and 1 halfway: with 60 frames, frame 30 gives
            // (1 - cos π) / 2 = 1, the widest and most opaque stroke, and frame 15 gives 0.5.
            double swing = (1 - Math.cos(2 * Math.PI * (frame % pulseFrames) / pulseFrames)) / 2;
            strokeWidth = (float) (pulseMinWidth + (pulseMaxWidth - pulseMinWidth) * swing);
            strokeAlpha = (int) (pulseMinAlpha + (pulseMaxAlpha - pulseMinAlpha) * swing);
        }

        // Shapes are kept whole inside the view, a line's stroke along its edge.
        float inset = shapeBitmap == null ? strokeWidth / 2f : Math.max(shapeWidth, shapeHeight) / 2f;
        // Measured again each frame because the inset changes with the pulse.
        PathMeasure measure = new PathMeasure(edgePath(inset), false);
        float length = measure.getLength();
        if (length <= 0) return;
        // The light moves speed × 4 px a frame and wraps at the path's length: with speed 2 and a
        // length of 5000, frame 700 gives 5600 % 5000 = 600.
        float offset = (frame * speed * 4) % length;
        float cx = viewWidth / 2f;
        float cy = viewHeight / 2f;
        SweepGradient gradient = new SweepGradient(cx, cy, colors, null);
        // The gradient turns by the same fraction of a circle as the light has moved along the
        // path, so the colours travel with it.
        gradientMatrix.setRotate(offset / length * 360, cx, cy);
        gradient.setLocalMatrix(gradientMatrix);
        linePaint.setShader(gradient);
        linePaint.setStrokeWidth(strokeWidth);

        // Zero, or a length at or beyond the whole path, lights all of it.
        float lit = lightLength > 0 && lightLength < length ? lightLength : length;
        if (lit < length) {
            // The unlit rest is drawn first, at transparency, so the lit part covers it where the
            // two meet.
            drawAlong(canvas, measure, offset + lit, offset + length, transparency);
        }
        drawAlong(canvas, measure, offset, offset + lit, strokeAlpha);
    }

    /** The edge's path, inset from the view's sides: a rounded rectangle for "all". */
    private Path edgePath(float inset) {
        Path path = new Path();
        float[] line = edgeLine(edge, inset);
        // Any name other than the four sides, "all" included, gives the rounded rectangle.
        if (line != null) {
            path.moveTo(line[0], line[1]);
            path.lineTo(line[2], line[3]);
        } else {
            // A tenth of the shorter side, so 108 px on a 1080 by 1920 view.
            float radius = Math.min(viewWidth, viewHeight) / 10f;
            path.addRoundRect(new RectF(inset, inset, viewWidth - inset, viewHeight - inset), radius, radius, Path.Direction.CW);
        }
        return path;
    }

    /** The named side's line {x0, y0, x1, y1}, inset from the view's sides; null for another name. */
    private float[] edgeLine(String side, float inset) {
        float right = viewWidth - inset;
        float bottom = viewHeight - inset;
        switch (side) {
            case "top":
                return new float[]{inset, inset, right, inset};
            case "bottom":
                return new float[]{inset, bottom, right, bottom};
            case "left":
                return new float[]{inset, inset, inset, bottom};
            case "right":
                return new float[]{right, inset, right, bottom};
            default:
                return null;
        }
    }

    /** Draws the part of the path from start to end (which may run past its length and wrap). */
    private void drawAlong(Canvas canvas, PathMeasure measure, float start, float end, int alpha) {
        float length = measure.getLength();
        if (shapeBitmap == null) {
            linePaint.setAlpha(alpha);
            // The segment may run past the end: with length 1000, start 900 and end 1100, this
            // draws 900 to 1000 and then 0 to 100 into the same path.
            float from = start % length;
            float to = from + (end - start);
            Path segment = new Path();
            measure.getSegment(from, Math.min(to, length), segment, true);
            if (to > length) {
                measure.getSegment(0, to - length, segment, true);
            }
            canvas.drawPath(segment, linePaint);
            return;
        }
        // Shapes sit one and a half shape widths apart, measured along the path.
        float step = Math.max(shapeWidth, 1) * 1.5f;
        shapePaint.setAlpha(alpha);
        for (float distance = start; distance < end; distance += step) {
            float along = distance % length;
            measure.getPosTan(along, position, null);
            // Each shape takes the colour of its place round the path; colors.length - 1 leaves
            // out the closing repeat, so with seven entries the halfway point picks index 3.
            int color = colors[(int) (along / length * (colors.length - 1))];
            shapePaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            shapeBounds.set(position[0] - shapeWidth / 2f, position[1] - shapeHeight / 2f,
                    position[0] + shapeWidth / 2f, position[1] + shapeHeight / 2f);
            canvas.drawBitmap(shapeBitmap, null, shapeBounds, shapePaint);
        }
    }

    private void drawBorder(Canvas canvas) {
        borderPaint.setColor(borderColor);
        // Set after setColor, which also sets the alpha from the colour, so borderAlpha is the
        // alpha that holds.
        borderPaint.setAlpha(borderAlpha);
        borderPaint.setStrokeWidth(borderWidth);
        float half = borderLength / 2f;
        for (String side : "all".equals(borderEdge) ? EDGES : new String[]{borderEdge}) {
            float[] line = edgeLine(side, borderWidth / 2f);
            // "none", and any other name that is not a side, finds no line and draws nothing.
            if (line == null) continue;
            // borderLength centred on the side's line.
            float cx = (line[0] + line[2]) / 2f;
            float cy = (line[1] + line[3]) / 2f;
            if (line[1] == line[3]) {
                canvas.drawLine(cx - half, cy, cx + half, cy, borderPaint);
            } else {
                canvas.drawLine(cx, cy - half, cx, cy + half, borderPaint);
            }
        }
    }
}
