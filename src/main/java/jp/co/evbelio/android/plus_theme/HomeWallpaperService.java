/*
 * Draws one resource image as a live wallpaper that pans as the home screen scrolls. The service
 * reads the display size once in onCreate. Each engine it creates then loads the image, scales it
 * up to cover that size and keeps the scaled copy. Scroll offsets reported to the engine are
 * stored and used to translate the image on every redraw, and the engine also redraws whenever the
 * wallpaper becomes visible. The engine recycles its bitmap when destroyed, after which drawing
 * does nothing.
 */
package jp.co.evbelio.android.plus_theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import jp.co.evbelio.android.plushome.lib.v3.util.Log;
import jp.co.evbelio.android.plushome.lib.v3.util.ViewCompat;
import jp.co.evbelio.android.plushome.lib.v3.util.WallpaperLoader;

public class HomeWallpaperService extends WallpaperService {
    /**
     * ログ出力のためのタグ。
     */
    public static final String TAG = HomeWallpaperService.class.getName();


    /**
     * 画面幅。
     */
    private int mDisplayWidth;
    /**
     * 画面高さ。
     */
    private int mDisplayHeight;


    @Override
    public void onCreate() {
        Log.d(TAG);

        super.onCreate();

        // The size is taken once here and never refreshed, so engines keep the size the display
        // had when the service started, even after a rotation.
        final Context ctx = getApplicationContext();
        final Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        final Point size = ViewCompat.getSize(display);
        mDisplayWidth = size.x;
        mDisplayHeight = size.y;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG);

        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        // Each engine loads and scales its own copy of the image in its constructor, which reads
        // the display size set in onCreate.
        return new HomeEngine();
    }


    /**
     * エンジンクラス。
     * <p>
     * 壁紙データの読み込み、および、処理を担う。
     * </p>
     */
    public class HomeEngine extends Engine {
        /**
         * 壁紙。
         */
        private Bitmap mBitmap;
        /**
         * Matrixオブジェクト。
         */
        private Matrix mMatrix;
        /**
         * X軸のオフセット。
         */
        private float mOffsetX;
        /**
         * Y軸のオフセット。
         */
        private float mOffsetY;


        /**
         * コンストラクタ。
         */
        HomeEngine() {
            super();

            Log.d(TAG);

            final Point size = new Point();
            final Bitmap bitmap = WallpaperLoader.load(
                    getApplicationContext(),
                    getResources(),
                    R.drawable.wallpaper_1,
                    size
            );
            // If loading fails, mBitmap stays null, and drawFrame then returns before locking the
            // canvas, so the surface is never drawn.
            if (bitmap == null) {
                return;
            }

            final float ratioWidth = (float) mDisplayWidth / bitmap.getWidth();
            final float ratioHeight = (float) mDisplayHeight / bitmap.getHeight();
            // The larger ratio makes the image cover the display on both axes: a 1000x1000 image
            // on a 1080x1920 display gets ratios 1.08 and 1.92, so it becomes 1920x1920 and
            // overhangs by 840 pixels horizontally.
            final float ratio = Math.max(ratioWidth, ratioHeight);
            final Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);

            mBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    true
            );
            // createBitmap can hand back the source itself when no scaling is needed, so the
            // source is recycled only when it differs from the kept copy.
            if (!bitmap.isRecycled()) {
                if (!mBitmap.equals(bitmap)) {
                    bitmap.recycle();
                }
            }
        }

        @Override
        public void onCreate(final SurfaceHolder surfaceHolder) {
            Log.d(TAG);

            super.onCreate(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            Log.d(TAG);

            super.onDestroy();

            try {
                // Recycling frees the pixel memory early, and any failure is logged rather than
                // thrown out of the engine's teardown.
                if ((mBitmap != null) && (!mBitmap.isRecycled())) {
                    mBitmap.recycle();
                }
            } catch (final Throwable e) {
                Log.e(TAG, e);
            }
        }

        @Override
        public void onVisibilityChanged(final boolean visible) {
            Log.d(TAG);

            super.onVisibilityChanged(visible);

            // Nothing is drawn while the wallpaper is hidden; the frame is redrawn on becoming
            // visible and on each offset change.
            if (visible) {
                drawFrame();
            }
        }

        @Override
        public void onSurfaceCreated(final SurfaceHolder holder) {
            Log.d(TAG);

            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(final SurfaceHolder holder) {
            Log.d(TAG);

            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onOffsetsChanged(
                final float xOffset,
                final float yOffset,
                final float xOffsetStep,
                final float yOffsetStep,
                final int xPixelOffset,
                final int yPixelOffset) {
            super.onOffsetsChanged(
                    xOffset,
                    yOffset,
                    xOffsetStep,
                    yOffsetStep,
                    xPixelOffset,
                    yPixelOffset
            );

            // The offsets run from 0 to 1 across the launcher's pages and are kept for later
            // redraws.
            mOffsetX = xOffset;
            mOffsetY = yOffset;

            drawFrame();
        }


        /**
         * 画面に描画する。
         */
        private void drawFrame() {
            if ((mBitmap == null) || (mBitmap.isRecycled())) {
                return;
            }

            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();

                // lockCanvas returns null when the surface is not ready, and this frame is then
                // skipped without unlocking.
                if (canvas == null) {
                    return;
                }

                canvas.drawColor(Color.BLACK); // 画面を黒色で塗りつぶす。
                // The overhang is panned in proportion: with 840 pixels of extra width and an
                // xOffset of 0.5, the image shifts left by 420.
                final float offsetWidth =
                        mBitmap.getWidth() - mDisplayWidth;
                final float offsetHeight =
                        mBitmap.getHeight() - mDisplayHeight;
                if (mMatrix == null) {
                    mMatrix = new Matrix();
                } else {
                    // Reset drops the previous frame's translation; without it the shifts would
                    // add up on each redraw.
                    mMatrix.reset();
                }
                mMatrix.postTranslate(
                        -offsetWidth * mOffsetX,
                        -offsetHeight * mOffsetY
                );
                canvas.drawBitmap(mBitmap, mMatrix, null);
            } finally {
                if (canvas != null) {
                    // Posting in finally releases the canvas even if drawing throws, and only when
                    // a canvas was actually locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
