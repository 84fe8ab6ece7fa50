package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which
 * the SDK 35 android-all lacks, so WallpaperManager cannot load without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
