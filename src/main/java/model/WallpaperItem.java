/*
 * Immutable pairing of a text label with a drawable resource id; only the id has a getter, and
 * nothing here reads the label.
 */
package model;

/**
 * One wallpaper of the gallery grid: the label it was added with and its drawable id.
 */
public class WallpaperItem {
    private final String label;
    private final int imageResId;

    public WallpaperItem(String label, int imageResId) {
        this.label = label;
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
