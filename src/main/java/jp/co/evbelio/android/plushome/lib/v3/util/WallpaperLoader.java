package jp.co.evbelio.android.plushome.lib.v3.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

public final class WallpaperLoader {
    /**
     * 壁紙サイズ計算のための比率、サイズ
     * @see #getDefaultWallpaperSize(android.content.Context)
     */
    private static final float ASPECT_RATIO_LANDSCAPE = 16 / 10f;
    private static final float ASPECT_RATIO_PORTRAIT = 10 / 16f;
    private static final float WALLPAPER_SCREENS_SPAN = 2f;
    private static final float WALLPAPER_WIDTH_TO_SCREEN_RATIO_LANDSCAPE = 1.5f;
    private static final float WALLPAPER_WIDTH_TO_SCREEN_RATIO_PORTRAIT = 1.2f;
    private static final float WALLPAPER_X = 0.30769226F;
    private static final float WALLPAPER_Y = 1.0076923F;

    /**
     * リソースの画像を壁紙サイズに合わせて読み込みます。
     *
     * @param context コンテキスト
     * @param res リソース
     * @param srcResId リソースID
     * @param destTravelDimensions 読み込んだ壁紙のサイズの格納先
     * @return Bitmap Bitmapオブジェクト
     */
    public static Bitmap load(Context context, Resources res, int srcResId, Point destTravelDimensions) {
        Point destDimensions = getDefaultWallpaperSize(context);
        System.gc();
        Bitmap dest = Pic.load(res, srcResId, destDimensions.x, destDimensions.y);
        if (dest == null) {
            return null;
        }

        // Height is fixed to the target. Width keeps the decoded bitmap's aspect: 1200x800 decoded
        // with a target height of 1920 gives round(1200*2.4)=2880.
        destTravelDimensions.y = destDimensions.y;
        destTravelDimensions.x = Math.round(dest.getWidth()
                * ((float) destTravelDimensions.y / dest.getHeight()));
        System.gc();

        return Bitmap.createScaledBitmap(dest, destTravelDimensions.x, destTravelDimensions.y, true);
    }

    /**
     * デフォルトの壁紙サイズを取得。
     * 大画面以外では壁紙の幅はホーム画面2画面分が基準となる
     *
     * @param context コンテキスト
     * @return 壁紙のサイズ
     */
    private static Point getDefaultWallpaperSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Pair<Point, Point> sizes = ViewCompat.getSizeRange(display);
        // Uses the smaller side of the minimum size and the larger side of the maximum size, so
        // the result does not depend on orientation.
        int minSize = Math.min(sizes.first.x, sizes.first.y);
        int maxSize = Math.max(sizes.second.x, sizes.second.y);

        Point wallpaperSize = new Point();
        if (isScreenLarge(context)) {
            // Example: sides 1920 and 1200 give a ratio of about 1.5, so the width is 2880 and the
            // height is 1920.
            wallpaperSize.x = (int) (maxSize * wallpaperTravelToScreenWidthRatio(maxSize, minSize));
            wallpaperSize.y = maxSize;
        } else {

            // The width is twice the short side, but never less than the long side. For 1080x1920:
            // max(2160,1920)=2160.
            wallpaperSize.x = Math.max((int) (minSize * WALLPAPER_SCREENS_SPAN), maxSize);
            wallpaperSize.y = maxSize;
        }

        return wallpaperSize;
    }

    /**
     * Returns true if and only if the given context is large enough. (Currently width >= 720)
     *
     * @param context コンテキスト
     * @return true if and only if the given context is large enough. (Currently width >= 720)
     */
    private static boolean isScreenLarge(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }

    /**
     * Returns the ratio of number of travel screen's width.
     *
     * @param screenHeight Screenの高さ
     * @param screenWidth Screenの横幅
     * @return Screen 全体における独自計算した横幅の割合
     */
    private static float wallpaperTravelToScreenWidthRatio(int screenHeight, int screenWidth) {
        float aspectRatio = (float) screenHeight / screenWidth;
        // Linear in the aspect ratio. At 1.6 this gives about 1.5, and at 0.625 about 1.2.
        return WALLPAPER_X * aspectRatio + WALLPAPER_Y;
    }

}
