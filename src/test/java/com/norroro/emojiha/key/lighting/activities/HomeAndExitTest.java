/*
 * Checks navigation from the home screen and the exit screen by clicking views and reading the
 * intents that Robolectric records as started. Home's three buttons open the gallery, the themes
 * screen, and the system live wallpaper picker preset to the clock service. Pressing back on home
 * opens the exit screen and finishes home. On the exit screen, no returns home, while yes only
 * finishes.
 */
package com.norroro.emojiha.key.lighting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.norroro.emojiha.key.R;
import com.norroro.emojiha.key.digital_clockk.Digital_Clock_Wallpaper_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAndExitTest {

    @Test
    public void homeButtonsOpenEachPartAndBackOpensExitScreen() {
        Home_Activity home = Robolectric.setupActivity(Home_Activity.class);

        home.findViewById(R.id.wallpapers_btn).performClick();
        assertEquals(Wallpaper_Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.edge_lighting_btn).performClick();
        assertEquals(ThemesActivityEdgeLight.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.digital_clock_btn).performClick();
        // The picker intent carries the clock service's component under
        // EXTRA_LIVE_WALLPAPER_COMPONENT, so the system picker opens on that wallpaper.
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(home, Digital_Clock_Wallpaper_Service.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        home.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitScreenNoReturnsHomeAndYesClosesTheTask() {
        Exit_Activity no = Robolectric.setupActivity(Exit_Activity.class);
        no.findViewById(R.id.no_btn).performClick();
        assertEquals(Home_Activity.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.isFinishing());

        // A fresh activity is needed because the first one is already finishing; a null result
        // means that no activity was started.
        Exit_Activity yes = Robolectric.setupActivity(Exit_Activity.class);
        yes.findViewById(R.id.yes_btn).performClick();
        assertTrue(yes.isFinishing());
        assertEquals(null, shadowOf(yes).getNextStartedActivity());
    }
}
