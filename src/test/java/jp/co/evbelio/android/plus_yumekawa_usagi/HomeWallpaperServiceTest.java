/*
 * Robolectric test that creates HomeWallpaperService's engine and reads its private mBitmap by
 * reflection. The bitmap should cover the system display metrics, with at least one side matching
 * exactly. Destroying the engine is expected to recycle the bitmap.
 */
package jp.co.evbelio.android.plus_yumekawa_usagi;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * ライブ壁紙のエンジンが画面を覆う壁紙を作り、スクロールに合わせて描く。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWallpaperServiceTest {

    @Test
    public void engineCoversDisplay() {
        final HomeWallpaperService service = Robolectric.setupService(HomeWallpaperService.class);
        final WallpaperService.Engine engine = service.onCreateEngine();

        final Bitmap bitmap = ReflectionHelpers.getField(engine, "mBitmap");
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        assertTrue(bitmap.getWidth() >= metrics.widthPixels);
        assertTrue(bitmap.getHeight() >= metrics.heightPixels);
        assertTrue(bitmap.getWidth() == metrics.widthPixels || bitmap.getHeight() == metrics.heightPixels);

        engine.onVisibilityChanged(true);
        // With an x offset of 0.5 and a step of 0.25 there are five pages, and this draws the
        // middle one.
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        engine.onDestroy();
        assertTrue(bitmap.isRecycled());
    }
}
