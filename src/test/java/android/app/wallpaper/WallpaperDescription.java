// Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this class, which
// android-all 35 lacks; an empty class lets WallpaperManager load under Robolectric.
package android.app.wallpaper;

/**
 * Found by its fully qualified name, so the package and class name must stay exactly as they are.
 */
public final class WallpaperDescription {
}
