/*
 * Shows a two-column grid of thirty wallpaper items and a native ad in a TemplateView. onCreate
 * starts the Mobile Ads SDK, and its completion callback builds an AdLoader that requests one
 * native ad. The outcome arrives later on a listener: a loaded ad is styled, shown and kept in
 * shownNativeAd, and a failure hides the template. onDestroy releases the kept ad, while an ad
 * that arrives after the activity is gone is destroyed on the spot and never stored.
 */
package com.norroro.emojiha.key.lighting.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.Objects;

import adapter.WallpaperAdapter;
import model.WallpaperItem;

public class Wallpaper_Home extends AppCompatActivity {

    /**
     * Passed to the adapter in setupRecyclerView while still empty; onCreate fills it afterwards.
     */
    ArrayList<WallpaperItem> items = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayout mainBackground;
    /** The ad shown in the template, destroyed with the activity. */
    NativeAd shownNativeAd;
    /**
     * Must run after setContentView, since it looks up rc_view in the inflated layout.
     */
    public void setupRecyclerView(){

        recyclerView = findViewById(R.id.rc_view);
        // Span count 2 lays items out two per row, so thirty items make fifteen rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(new WallpaperAdapter(items, this));
        // Declares that adapter changes never alter the RecyclerView's own size, letting it skip a
        // full relayout on item updates.
        recyclerView.setHasFixedSize(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_home);
        Log.d("ContentValues", "Native Ad Project runs");
        // Captured by the ad callbacks below, which run after onCreate has returned.
        TemplateView templateView = findViewById(R.id.my_template);

        // Initialization is asynchronous; the ad request is only made once the SDK reports
        // completion, and the rest of onCreate runs without waiting.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("ContentValues", "Google SDK Initialized");
                // The ad unit id comes from the g_native string resource, and a single request is
                // sent per onCreate.
                new AdLoader.Builder(Wallpaper_Home.this, getString(R.string.g_native))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                Log.d("ContentValues", "Native Ad Loaded");
                                // Show the ad
                                if (isDestroyed()){
                                    nativeAd.destroy();
                                    Log.d("ContentValues", "Native Ad Destroyed");
                                    return;
                                }

                                TemplateStyle styles = new TemplateStyle.Builder().build();
                                // Styles are applied before the ad is bound.
                                templateView.setStyles(styles);
                                templateView.setVisibility(View.VISIBLE);
                                templateView.setNativeAd(nativeAd);
                                // Kept so onDestroy can release it.
                                shownNativeAd = nativeAd;
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                Log.d("ContentValues", "Native Ad Failed To Load");
                                // GONE rather than INVISIBLE, so the template takes no space when
                                // there is no ad.
                                templateView.setVisibility(View.GONE);
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build().loadAd(new AdRequest.Builder().build());
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Throws NullPointerException if no action bar is set; after setSupportActionBar it holds
        // the toolbar, which the two calls below rely on without rechecking.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Wallpapers");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back action.
                onBackPressed();
            }
        });
        // Runs before the items below are added.
        setupRecyclerView();
        mainBackground = findViewById(R.id.main_background);
        // Thirty entries, a1 to a30, in display order; the string arguments repeat ("10" for a3 to
        // a11, "17" for a18 to a30), so they do not tell entries apart.
        items.add(new WallpaperItem("8", R.drawable.a1));
        items.add(new WallpaperItem("9", R.drawable.a2));
        items.add(new WallpaperItem("10", R.drawable.a3));
        items.add(new WallpaperItem("10", R.drawable.a4));
        items.add(new WallpaperItem("10", R.drawable.a5));
        items.add(new WallpaperItem("10", R.drawable.a6));
        items.add(new WallpaperItem("10", R.drawable.a7));
        items.add(new WallpaperItem("10", R.drawable.a8));
        items.add(new WallpaperItem("10", R.drawable.a9));
        items.add(new WallpaperItem("10", R.drawable.a10));
        items.add(new WallpaperItem("10", R.drawable.a11));
        items.add(new WallpaperItem("11", R.drawable.a12));
        items.add(new WallpaperItem("12", R.drawable.a13));
        items.add(new WallpaperItem("13", R.drawable.a14));
        items.add(new WallpaperItem("14", R.drawable.a15));
        items.add(new WallpaperItem("15", R.drawable.a16));
        items.add(new WallpaperItem("16", R.drawable.a17));
        items.add(new WallpaperItem("17", R.drawable.a18));
        items.add(new WallpaperItem("17", R.drawable.a19));
        items.add(new WallpaperItem("17", R.drawable.a20));
        items.add(new WallpaperItem("17", R.drawable.a21));
        items.add(new WallpaperItem("17", R.drawable.a22));
        items.add(new WallpaperItem("17", R.drawable.a23));
        items.add(new WallpaperItem("17", R.drawable.a24));
        items.add(new WallpaperItem("17", R.drawable.a25));
        items.add(new WallpaperItem("17", R.drawable.a26));
        items.add(new WallpaperItem("17", R.drawable.a27));
        items.add(new WallpaperItem("17", R.drawable.a28));
        items.add(new WallpaperItem("17", R.drawable.a29));
        items.add(new WallpaperItem("17", R.drawable.a30));

    }

    @Override
    protected void onDestroy() {
        // Null if no ad arrived, if loading failed, or if the ad came after the activity was
        // destroyed.
        if (shownNativeAd != null) {
            shownNativeAd.destroy();
        }
        // The ad is released before the activity's own teardown.
        super.onDestroy();
    }

}
