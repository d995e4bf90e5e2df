package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16 in its methods, so
 * it can't be loaded on SDK 35 without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
