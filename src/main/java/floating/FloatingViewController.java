/*
 * Puts a draggable view and a hidden close target into the window manager as overlay windows and
 * moves the view with the finger. addView fixes the allowed area and the close area once, from the
 * safe rect or the screen and the margin. The drag listener then clamps the view to that area,
 * shows the close target during a drag, and reports positions to the callback. Icons and the safe
 * rect must be set before addView, since it reads them there; removeViews takes both windows down.
 */
package floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Keeps a draggable view over other apps. While it is dragged a close target shows at the bottom
 * centre; dropping the view there finishes it.
 */
public class FloatingViewController {
    private final Context context;
    private final FloatingViewCallback callback;
    private final WindowManager windowManager;
    /**
     * A move shorter than this is still a tap, not a drag.
     */
    private final int touchSlop;
    private int fixedIconResId;
    private int actionIconResId;
    private Rect safeInsetRect;

    private View floatingView;
    private ImageView closeTarget;
    private WindowManager.LayoutParams viewParams;
    /**
     * Both are fixed by addView and read by the drag listener; a later setSafeInsetRect has no
     * effect until the next addView.
     */
    private final Rect bounds = new Rect();
    private final Rect closeArea = new Rect();

    public FloatingViewController(Context context, FloatingViewCallback callback) {
        this.context = context;
        this.callback = callback;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFixedIcon(int resId) {
        fixedIconResId = resId;
    }

    public void setActionIcon(int resId) {
        actionIconResId = resId;
    }

    /** The part of the screen the view stays in; null for the whole screen. */
    public void setSafeInsetRect(Rect rect) {
        safeInsetRect = rect;
    }

    public static class Options {
        /** Distance in px from the edges of the screen or safe area. */
        public int margin;
    }

    public void addView(View view, Options options) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // set copies the values, so the inset below does not change the caller's rect.
        bounds.set(safeInsetRect != null ? safeInsetRect : new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
        bounds.inset(options.margin, options.margin);
        int closeSize = (int) (64 * metrics.density);
        // A square 2 × closeSize wide standing on the bottom of the area: at density 3 it is 384
        // by 384 px, centred on the area.
        closeArea.set(bounds.centerX() - closeSize, bounds.bottom - 2 * closeSize, bounds.centerX() + closeSize, bounds.bottom);

        viewParams = overlayParams(Gravity.TOP | Gravity.START);
        viewParams.x = bounds.left;
        viewParams.y = bounds.centerY();
        view.setOnTouchListener(new DragListener());
        windowManager.addView(view, viewParams);
        floatingView = view;

        closeTarget = new ImageView(context);
        closeTarget.setImageResource(fixedIconResId);
        closeTarget.setVisibility(View.GONE);
        WindowManager.LayoutParams closeParams = overlayParams(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Not touchable, so touches pass through the target and the drag is not interrupted.
        closeParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // The gravity is bottom, so y counts up from the foot of the screen; with no safe rect
        // this is margin + closeSize / 2.
        closeParams.y = metrics.heightPixels - bounds.bottom + closeSize / 2;
        windowManager.addView(closeTarget, closeParams);
    }

    public void removeViews() {
        // Each window is removed once and its field cleared, so a second call does nothing.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        if (closeTarget != null) {
            windowManager.removeView(closeTarget);
            closeTarget = null;
        }
    }

    private static WindowManager.LayoutParams overlayParams(int gravity) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    /** Moves the view with the finger; a touch that does not move is a click. */
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Relative to the last down; on ACTION_DOWN these are stale and not used.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            boolean overClose = closeArea.contains((int) event.getRawX(), (int) event.getRawY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = viewParams.x;
                    startY = viewParams.y;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Until the finger has moved touchSlop px, moves are ignored; after that every
                    // move is followed.
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) return true;
                    dragging = true;
                    // Keeps the whole view inside the area: with bounds from 0 to 1080 and a view
                    // 150 px wide, x stays between 0 and 930.
                    viewParams.x = Math.max(bounds.left, Math.min(startX + (int) dx, bounds.right - view.getWidth()));
                    viewParams.y = Math.max(bounds.top, Math.min(startY + (int) dy, bounds.bottom - view.getHeight()));
                    windowManager.updateViewLayout(view, viewParams);
                    closeTarget.setVisibility(View.VISIBLE);
                    closeTarget.setImageResource(overClose ? actionIconResId : fixedIconResId);
                    callback.onPositionChanged(false, viewParams.x, viewParams.y);
                    return true;
                case MotionEvent.ACTION_UP:
                    // A touch that never passed the slop counts as a click on the view.
                    if (!dragging) {
                        view.performClick();
                        return true;
                    }
                    closeTarget.setVisibility(View.GONE);
                    // The view is not removed here; the callback's owner decides what finishing
                    // does.
                    callback.onPositionChanged(overClose, viewParams.x, viewParams.y);
                    if (overClose) callback.onFinished();
                    return true;
                default:
                    return false;
            }
        }
    }
}
