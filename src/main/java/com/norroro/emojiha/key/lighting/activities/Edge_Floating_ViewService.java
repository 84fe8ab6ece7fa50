/*
 * Runs a foreground service that shows a floating view through FloatingViewController and stops
 * itself when the controller reports it is finished. The first onStartCommand inflates the layout,
 * makes a click on it open ThemesActivityEdgeLight, sets the controller's icons, safe inset and
 * margin, adds the view and then moves the service to the foreground. Later start commands find
 * the view already built and return at once. onDestroy removes the views through
 * releaseFloatingView.
 */
package com.norroro.emojiha.key.lighting.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import com.norroro.emojiha.key.R;

import floating.FloatingViewCallback;
import floating.FloatingViewController;

public class Edge_Floating_ViewService extends Service  implements FloatingViewCallback {
    /**
     * Non-null only while a view is shown; onStartCommand uses this to avoid building a second
     * one.
     */
    private FloatingViewController floatingView;

    /**
     * Used below API 26; its channel id comes from a string resource and it is pinned with minimum
     * priority.
     */
    private static Notification buildNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.default_floatingview_channel_id));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle("Edge Lighting");
        builder.setContentText("Edge Lighting is running in background");
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        return builder.build();
    }

    private void releaseFloatingView() {
        if (this.floatingView != null) {
            this.floatingView.removeViews();
            // Clearing the field makes a repeat call do nothing and lets a later start build a
            // fresh view.
            this.floatingView = null;
        }
    }

    private void startForegroundWithChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel; this id must match the one given to the
            // builder below.
            NotificationChannel notificationChannel =new NotificationChannel("com.example.simpleapp", "My Background Service", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);



        }
        // Uses notification id 2, while the pre-O path uses 9083150.
        startForeground(2, new NotificationCompat.Builder(this, "com.example.simpleapp").setOngoing(true).setSmallIcon(R.drawable.icon).setContentTitle("Photo Phone Dialer").setContentText("Photo phone dialer is running in background").setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_SERVICE).build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service works only through start commands.
        return null;
    }

    public void onDestroy() {
        releaseFloatingView();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.floatingView != null) {
            // The view already exists, so nothing is rebuilt or re-promoted.
            return START_STICKY;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Inflated with no parent because the controller adds it to the window itself.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.floating_view_layout, null, false);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Edge_Floating_ViewService.this, ThemesActivityEdgeLight.class);
                // NEW_TASK is needed to start an activity from a service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Edge_Floating_ViewService.this.startActivity(intent);
            }
        });
        this.floatingView = new FloatingViewController(this, this);
        this.floatingView.setFixedIcon(R.drawable.ic_dot);
        this.floatingView.setActionIcon(R.drawable.ic_set_as_wallpaper);

        // The safe area comes from the "cutout_safe_area" extra of the start intent; with no such
        // extra the value is null.
        this.floatingView.setSafeInsetRect(intent.getParcelableExtra("cutout_safe_area"));
        FloatingViewController.Options options = new FloatingViewController.Options();
        // 16 dp in pixels, truncated by the cast; for example a density of 1.5 gives 24 px and
        // 2.75 gives 44 px.
        options.margin = (int) (displayMetrics.density * 16.0f);
        this.floatingView.addView(linearLayout, options);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundWithChannel();
        } else {
            startForeground(9083150, buildNotification(this));
        }
        // Redelivering the intent after the process is killed keeps the cutout extra available on
        // restart.
        return START_REDELIVER_INTENT;
    }

    public void onPositionChanged(boolean isFinishing, int x, int y) {
        Log.e("ddd", "");
    }

    public void onFinished() {
        // The controller's finished callback stops the service, which leads to onDestroy removing
        // the views.
        stopSelf();
    }
}
