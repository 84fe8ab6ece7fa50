/*
 * Drives the edge-lighting themes screen and the floating overlay service through Robolectric. The
 * first test clicks theme buttons found by their text and judges each theme by the colour balance
 * of a drawn frame. It then checks that the floating button asks for overlay permission before it
 * starts the service. The second test starts the service and finds the two views it adds to the
 * window manager. It then sends touch sequences to the floating view: a tap, a short drag, and a
 * drag onto the close target.
 */
package com.norroro.emojiha.key.lighting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norroro.emojiha.key.R;
import com.norroro.emojiha.key.lighting.views.Edge_Light_View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeLightThemesAndFloatingTest {

    /** How much more red than blue one frame of the light holds. */
    private static long redOverBlue(Edge_Light_View light) {
        // Draws one frame at the view's laid-out size; with a zero size createBitmap would throw,
        // which is why the test first checks that the width is positive.
        Bitmap bitmap = Bitmap.createBitmap(light.getWidth(), light.getHeight(), Bitmap.Config.ARGB_8888);
        light.onDraw(new Canvas(bitmap));
        long sum = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                sum += Color.red(bitmap.getPixel(x, y)) - Color.blue(bitmap.getPixel(x, y));
            }
        }
        return sum;
    }

    /**
     * Finds a button in theme_buttons by its label. The cast assumes every child is a Button, and
     * a missing label fails the test.
     */
    private static Button themeButton(ThemesActivityEdgeLight themes, String name) {
        LinearLayout buttons = themes.findViewById(R.id.theme_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(name)) return button;
        }
        throw new AssertionError("no theme button " + name);
    }

    @Test
    public void themesScreenAppliesThePickedThemeAndStartsTheOverlay() {
        ThemesActivityEdgeLight themes = Robolectric.setupActivity(ThemesActivityEdgeLight.class);
        Edge_Light_View light = themes.findViewById(R.id.edge_light_view);
        assertTrue(light.getWidth() > 0);
        themeButton(themes, "ocean").performClick();
        assertTrue(redOverBlue(light) < 0);
        themeButton(themes, "fire").performClick();
        assertTrue(redOverBlue(light) > 0);

        // With overlays denied, the button must open the system permission screen; once they are
        // allowed, the same click must start the overlay service instead.
        ShadowSettings.setCanDrawOverlays(false);
        themes.findViewById(R.id.start_floating_btn).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(themes).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        themes.findViewById(R.id.start_floating_btn).performClick();
        assertEquals(Edge_Floating_ViewService.class.getName(), shadowOf(themes).getNextStartedService().getComponent().getClassName());
    }

    private static List<View> windowViews(WindowManager windowManager) {
        // Robolectric's shadow keeps the list of views currently added through this window
        // manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void floatingViewStaysOnceOpensThemesOnTapAndEndsOnTheCloseTarget() {
        Intent start = new Intent();
        ServiceController<Edge_Floating_ViewService> controller = Robolectric.buildService(Edge_Floating_ViewService.class, start).create();
        Edge_Floating_ViewService service = controller.startCommand(0, 1).get();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = windowViews(windowManager);
        // The service adds two views, the floating button and a close target, and a second start
        // command must not add them again.
        assertEquals(2, views.size());
        controller.startCommand(0, 2);
        assertEquals(2, windowViews(windowManager).size());

        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification passed to startForeground names a channel, and that channel must
        // already be registered.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(notifications.getNotificationChannel(channel));
        // A foreground service's notification channel may not be IMPORTANCE_NONE.
        assertTrue(notifications.getNotificationChannel(channel).getImportance() > NotificationManager.IMPORTANCE_NONE);

        // The test does not rely on the order of the window views: the LinearLayout is the
        // floating view, and the other view is the close target.
        View floating = views.get(0) instanceof LinearLayout ? views.get(0) : views.get(1);
        // A down and an up at the same point count as a tap, which must open the themes screen.
        floating.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 300));
        floating.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 300));
        Intent tapped = shadowOf(service).getNextStartedActivity();
        assertEquals(ThemesActivityEdgeLight.class.getName(), tapped.getComponent().getClassName());

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
        int x = params.x;
        // Moving 100 px right and 100 px up must change the window's x. Releasing away from the
        // close target must leave the service running.
        floating.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 300));
        floating.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 200));
        assertNotEquals(x, ((WindowManager.LayoutParams) floating.getLayoutParams()).x);
        floating.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 200));
        assertTrue(!shadowOf(service).isStoppedBySelf());

        int width = service.getResources().getDisplayMetrics().widthPixels;
        int height = service.getResources().getDisplayMetrics().heightPixels;
        floating.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 300));
        // Dragging to mid-width, 60 px above the bottom edge, reaches the close target, which must
        // be shown during the drag. Lifting there must make the service stop itself, and
        // destroying the service must remove both views.
        floating.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, width / 2f, height - 60));
        ImageView closeTarget = (ImageView) (views.get(0) == floating ? views.get(1) : views.get(0));
        assertEquals(View.VISIBLE, closeTarget.getVisibility());
        assertEquals(R.drawable.ic_set_as_wallpaper, shadowOf(closeTarget.getDrawable()).getCreatedFromResId());
        floating.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, width / 2f, height - 60));
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertEquals(0, windowViews(windowManager).size());
    }
}
