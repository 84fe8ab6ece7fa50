/*
 * Shows the edge light over a background image and lets the user switch themes: one button is made
 * for each row of LightController.PRESETS, and each passes its name to the Edge_Light_View. A last
 * button starts Edge_Floating_ViewService once the overlay permission is granted, and otherwise
 * sends the user to the setting that grants it.
 */
package com.norroro.emojiha.key.lighting.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norroro.emojiha.key.R;
import com.norroro.emojiha.key.lighting.views.Custom_Image;
import com.norroro.emojiha.key.lighting.views.Edge_Light_View;

import controller.LightController;

/**
 * The edge light over the current wallpaper, with a button for each theme and one that starts the
 * floating overlay.
 */
public class ThemesActivityEdgeLight extends AppCompatActivity {

    Custom_Image backgroundImage;
    Edge_Light_View edgeLightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes_edge_light);

        backgroundImage = findViewById(R.id.background_image);
        backgroundImage.applyBackground(1, null, null);

        edgeLightView = findViewById(R.id.edge_light_view);
        // The first preset's name, "rainbow", is shown before any button is pressed.
        edgeLightView.applyTheme(LightController.PRESETS[0][0]);

        LinearLayout themeButtons = findViewById(R.id.theme_buttons);
        // Adding a row to PRESETS adds a button here with no other change; the buttons follow the
        // rows' order.
        for (String[] preset : LightController.PRESETS) {
            // Copied to a final local so the click listener below can capture it.
            final String theme = preset[0];
            Button button = new Button(this);
            button.setText(theme);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edgeLightView.applyTheme(theme);
                }
            });
            themeButtons.addView(button);
        }

        findViewById(R.id.start_floating_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay needs the "display over other apps" permission from API 23 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ThemesActivityEdgeLight.this)) {
                    // This branch does not start the service; after granting the permission the
                    // user has to tap again.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                } else {
                    startService(new Intent(ThemesActivityEdgeLight.this, Edge_Floating_ViewService.class));
                }
            }
        });
    }
}
