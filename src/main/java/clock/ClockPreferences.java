/*
 * Reads the clock wallpaper's update interval from the default SharedPreferences, falling back to
 * one second.
 */
package clock;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The clock wallpaper's settings, kept in the app's default SharedPreferences.
 */
public class ClockPreferences {
    public static final String KEY_UPDATE_INTERVAL = "update_interval";
    public static final int DEFAULT_UPDATE_INTERVAL = 1000;

    /**
     * Milliseconds between clock updates; 1000 when nothing is stored.
     */
    public static int getUpdateInterval(Context context) {
        // getInt throws ClassCastException if the key holds a value that is not an int.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL);
    }
}
