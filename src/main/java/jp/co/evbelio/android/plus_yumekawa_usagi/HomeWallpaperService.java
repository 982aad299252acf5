/*
 * Exposes the shared theme wallpaper service under this app's own package.
 */
package jp.co.evbelio.android.plus_yumekawa_usagi;

public class HomeWallpaperService extends jp.co.evbelio.android.plus_theme.HomeWallpaperService {
}
