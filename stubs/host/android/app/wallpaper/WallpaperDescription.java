// Host gap filler, not app code: Robolectric 4.18.1's WallpaperManager at sdk 35 names this class,
// which android-all 15 lacks. An empty placeholder on the test class path lets it load.
package android.app.wallpaper;

public class WallpaperDescription {
}
