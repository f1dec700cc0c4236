package android.app.wallpaper;

/**
 * An Android 16 class that Robolectric 4.18.1's wallpaper shadow names; android-all 15 lacks it,
 * so WallpaperManager cannot load under the host without this empty one.
 */
public final class WallpaperDescription {
}
