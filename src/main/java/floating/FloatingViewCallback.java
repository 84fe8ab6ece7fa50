package floating;

/**
 * What FloatingViewController reports to the one who shows the floating view.
 */
public interface FloatingViewCallback {
    /** The view moved to x, y; isFinishing when it was released on the close target. */
    void onPositionChanged(boolean isFinishing, int x, int y);

    /** The view was dropped on the close target. */
    void onFinished();
}
