/*
 * Launcher screen with three entry points: the wallpaper gallery, the edge-light themes screen,
 * and the system live-wallpaper picker opened on the clock wallpaper service. Each button only
 * starts another screen and nothing is kept here; back moves to the exit screen and finishes this
 * one.
 */
package com.norroro.emojiha.key.lighting.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norroro.emojiha.key.R;
import com.norroro.emojiha.key.digital_clockk.Digital_Clock_Wallpaper_Service;

/**
 * The launcher screen: one button for each part of the app. Back opens the exit screen.
 */
public class Home_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold views with the ids wallpapers_btn, edge_lighting_btn and
        // digital_clock_btn; findViewById gives null for a missing one and the setOnClickListener
        // call would then throw.
        setContentView(R.layout.activity_home);

        findViewById(R.id.wallpapers_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this, Wallpaper_Home.class));
            }
        });

        findViewById(R.id.edge_lighting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this, ThemesActivityEdgeLight.class));
            }
        });

        findViewById(R.id.digital_clock_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system's live-wallpaper picker, opened on the clock wallpaper.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                // The extra names this app's clock service, so the picker shows its preview rather
                // than the list of all live wallpapers.
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(Home_Activity.this, Digital_Clock_Wallpaper_Service.class));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Exit_Activity's "No" starts this screen again, so it does not stay below the exit screen.
        startActivity(new Intent(this, Exit_Activity.class));
        finish();
    }
}
