/*
 * Checks the wallpaper gallery, the full-screen view it opens, and the native ad template. The
 * activities run under Robolectric, and the test reads started intents, dialogs, toasts and the
 * wallpapers that were set back from Robolectric's shadows.
 */
package com.norroro.emojiha.key.lighting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.norroro.emojiha.key.R;
import com.norroro.emojiha.key.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGalleryTest {

    @Test
    public void galleryShowsThirtyWallpapersInTwoColumnsAndOpensTheTappedOne() {
        Wallpaper_Home gallery = Robolectric.setupActivity(Wallpaper_Home.class);
        assertEquals("Wallpapers", gallery.getSupportActionBar().getTitle());
        // The ad template stays hidden while no ad has loaded.
        assertEquals(View.GONE, gallery.findViewById(R.id.my_template).getVisibility());

        RecyclerView grid = gallery.findViewById(R.id.rc_view);
        assertEquals(30, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        int[] expected = {R.drawable.a1, R.drawable.a2, R.drawable.a3};
        for (int i = 0; i < expected.length; i++) {
            // Child i is the laid-out view for item i, counting from position 0. Each image must
            // be measured as high as it is wide.
            ImageView item = grid.getChildAt(i).findViewById(R.id.wallpaper_image);
            assertEquals(expected[i], shadowOf(item.getDrawable()).getCreatedFromResId());
            assertEquals(item.getMeasuredWidth(), item.getMeasuredHeight());
        }

        // Tapping the third item must start the full view, with the drawable id passed as a
        // decimal string under the extra value.
        grid.getChildAt(2).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Full_Wallpaper_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(R.drawable.a3), opened.getStringExtra("value"));

        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        // The toolbar's up button is found as an ImageButton child, and clicking it must finish
        // the gallery.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void fullViewSetsHomeAndLockWallpaperOrCancels() {
        // The full view reads its image from the value extra, a string that holds a drawable id,
        // the same form the gallery sends.
        Intent intent = new Intent().putExtra("value", String.valueOf(R.drawable.a5));
        Full_Wallpaper_Activity full = Robolectric.buildActivity(Full_Wallpaper_Activity.class, intent).setup().get();
        ImageView shown = full.findViewById(R.id.show_images);
        assertEquals(R.drawable.a5, shadowOf(shown.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, full.findViewById(R.id.my_template).getVisibility());
        WallpaperManager wallpapers = WallpaperManager.getInstance(full);

        // Each show_set_layout click opens the choice dialog. set_wallpaper must close it, show a
        // toast, and set a home wallpaper scaled to the display size.
        full.findViewById(R.id.show_set_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.set_wallpaper).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        // The shadow keeps the last bitmap set for each flag.
        Bitmap home = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(full.getResources().getDisplayMetrics().widthPixels, home.getWidth());
        assertEquals(full.getResources().getDisplayMetrics().heightPixels, home.getHeight());

        full.findViewById(R.id.show_set_layout).performClick();
        // set_lock_screen sets the lock screen wallpaper and shows its own toast.
        dialog.findViewById(R.id.set_lock_screen).performClick();
        assertEquals("Wallpaper Updated", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));

        full.findViewById(R.id.show_set_layout).performClick();
        // Cancel closes the dialog without a toast, so only the two earlier toasts are counted.
        dialog.findViewById(R.id.cancel_dialog_button_linear).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());

        full.findViewById(R.id.ivBack).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void loadedAdIsShownInTheTemplate() {
        Wallpaper_Home gallery = Robolectric.setupActivity(Wallpaper_Home.class);
        TemplateView template = gallery.findViewById(R.id.my_template);
        template.setStyles(new TemplateStyle.Builder().build());
        // An ad object that gives fixed headline, advertiser, body and call-to-action text.
        template.setNativeAd(new NativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getAdvertiser() { return "Advertiser"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public void destroy() { }
        });
        // The template's first child shows the headline, and its fourth child shows the call to
        // action.
        assertEquals("Headline", ((TextView) template.getChildAt(0)).getText().toString());
        assertEquals("Install", ((TextView) template.getChildAt(3)).getText().toString());
    }
}
