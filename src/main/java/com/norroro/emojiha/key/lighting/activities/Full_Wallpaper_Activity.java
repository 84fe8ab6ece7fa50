/*
 * Shows one drawable full screen and lets the user set it as the home or lock screen wallpaper,
 * with a native ad loaded into a TemplateView. The caller passes the drawable's resource id as a
 * string in the "value" extra. onCreate builds the set-wallpaper dialog, reads that id and starts
 * ad initialization, whose callback requests the ad. It then shows the image and wires the back
 * and set buttons. A home choice scales the image to the display before setting it, and a lock
 * choice sets it unscaled on API 24 and above.
 */
package com.norroro.emojiha.key.lighting.activities;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.norroro.emojiha.key.R;
import com.norroro.emojiha.key.TemplateView;

import java.io.IOException;

public class Full_Wallpaper_Activity extends AppCompatActivity {

    private static final String TAG = "ContentValues";

    ImageView showImage,backButton;
    Button showSetButton;
    AlertDialog wallpaperDialog;
    /**
     * Must be a decimal resource id; every use parses it with Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    String imageResId;

    LinearLayout setWallpaperLayout,setLockScreenLayout,cancelLayout;
    /** The ad shown in the template, destroyed with the activity. */
    NativeAd shownNativeAd;

    /**
     * Builds the dialog once in onCreate and keeps it in wallpaperDialog; the set button only
     * shows it later.
     */
    private void showSetDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Full_Wallpaper_Activity.this);
        View view = LayoutInflater.from(Full_Wallpaper_Activity.this).inflate(R.layout.dilaog_set_wallpaper,null,false);

        setWallpaperLayout = view.findViewById(R.id.set_wallpaper);
        setLockScreenLayout = view.findViewById(R.id.set_lock_screen);
        cancelLayout = view.findViewById(R.id.cancel_dialog_button_linear);

        builder.setView(view);
        wallpaperDialog = builder.create();
        // A transparent window, so only the inflated layout's own background shows.
        wallpaperDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No cancel listener is set, so cancel and dismiss close the dialog the same way
                // here.
                wallpaperDialog.cancel();
            }
        });

        setWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the bitmap is decoded and set.
                wallpaperDialog.dismiss();
                setWallpaper();
            }
        });

        setLockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallpaperDialog.cancel();
                setLockScreenWallpaper();
            }
        });
    }
    /**
     * The image is stretched to the display's pixel size without keeping its aspect ratio; for
     * example a 1080x1920 drawable on a 720x1280 display is scaled to 720x1280.
     */
    public void setWallpaper() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        Bitmap yourBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(imageResId));
        Bitmap resized = Bitmap.createScaledBitmap(yourBitmap, width, height, true);

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);

        // One step on each axis marks the wallpaper as a single page with no scrolling offsets.
        myWallpaperManager.setWallpaperOffsetSteps(1, 1);
        // Suggests the screen size so the system does not ask for a larger wallpaper than the
        // scaled bitmap.
        myWallpaperManager.suggestDesiredDimensions(width, height);

        try {
            myWallpaperManager.setBitmap(resized);
            Toast.makeText(Full_Wallpaper_Activity.this,"Wallpaper Set",Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(Full_Wallpaper_Activity.this,"Error!",Toast.LENGTH_SHORT).show();
        }
    }

    public void setLockScreenWallpaper() {
        String message;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // A null crop hint uses the whole bitmap, true allows backup and FLAG_LOCK sets
                // only the lock screen; the image is not scaled to the display here.
                WallpaperManager.getInstance(getApplicationContext()).setBitmap(BitmapFactory.decodeResource(getResources(), Integer.parseInt(imageResId)), null, true, WallpaperManager.FLAG_LOCK);
               Toast.makeText(Full_Wallpaper_Activity.this,"Wallpaper Updated",Toast.LENGTH_SHORT).show();
                // Returning here skips the shared toast, so message is only shown for an error or
                // an older API.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                message = "Error!";
            }
        } else {
            message = "Your device is not support for Lock screen";
        }
        Toast.makeText(this, message,  Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (shownNativeAd != null) {
            // Releases the ad kept by the load callback.
            shownNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_wallpaper_image);

        // Building the dialog before imageResId is read works because its buttons read the id only
        // when clicked.
        showSetDialog();

        showImage = findViewById(R.id.show_images);

        Intent intent = getIntent();
        imageResId = intent.getStringExtra("value");

        Log.d(TAG, "Native Ad Project runs");
        final TemplateView template = findViewById(R.id.my_template);
        // Initialization runs asynchronously; the ad request is only made from its completion
        // callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "Google SDK Initialized");

                AdLoader.Builder builder = new AdLoader.Builder(Full_Wallpaper_Activity.this, getString(R.string.g_native));

                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d(TAG, "Native Ad Loaded");
                        // The activity may be gone before the ad arrives; then the ad is destroyed
                        // at once instead of being shown.
                        if (isDestroyed()) {
                            nativeAd.destroy();
                            Log.d(TAG, "Native Ad Destroyed");
                            return;
                        } else {
                            TemplateStyle styles = new TemplateStyle.Builder().build();
                            template.setStyles(styles);
                            template.setVisibility(View.VISIBLE);
                            template.setNativeAd(nativeAd);
                            // Kept so onDestroy can release it.
                            shownNativeAd = nativeAd;
                        }
                    }
                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(TAG, "Native Ad Failed To Load");
                        // Hides the template so an empty ad slot takes no space.
                        template.setVisibility(View.GONE);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });


        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Parses the same id used later to decode the wallpaper bitmap.
        showImage.setImageResource(Integer.parseInt(imageResId));

        showSetButton = findViewById(R.id.show_set_layout);

        showSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the dialog prepared in showSetDialog; it is not rebuilt on each click.
                wallpaperDialog.show();
            }
        });
    }
}
