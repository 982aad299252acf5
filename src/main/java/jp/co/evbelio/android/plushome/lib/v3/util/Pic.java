/*
 * Loads, scales, rotates and converts images for screens, resources, files and picker results. The
 * public loadBitmapByUri entry reads a picker result intent and picks a read path by URI scheme
 * and document authority. Each path yields a file path and a rotation angle, from MediaStore
 * columns or EXIF. Files are decoded through the two-pass load(filePath, ...) sampling, then
 * turned by rotate, and the result is center-cropped to the requested size. The Drawable helpers
 * reuse a BitmapDrawable's own bitmap when there is one and otherwise draw onto a new ARGB_8888
 * canvas, scaling with resize.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Pic {
    public static final String TAG = Pic.class.getName();

    private Pic() {
    }

    /**
     * スクリーンショットを取得します。
     *
     * @param view スクリーンショットを取得する画面のViewです。
     * @return 取り込んだスクリーンショットを返します。
     * (※アプリケーションを呼び出したとき、取り込みに失敗すると値が何も入っていない場合がある)
     */
    public static Drawable screenshot(View view) {
        // The four drawing-cache settings and the visibility are saved first, because every return
        // path below puts them back through setDrawingCacheSettings.
        boolean cache = view.isDrawingCacheEnabled();
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        int background = view.getDrawingCacheBackgroundColor();
        int visibility = view.getVisibility();

        // キャッシュをONにします。
        setDrawingCacheSettings(view, true, false, 0, View.VISIBLE);

        // キャッシュを画像として取得します。
        Bitmap source = view.getDrawingCache();
        // On failure the saved settings are restored before returning null, so the view is left as
        // the caller had it.
        if (source == null) {
            // もし取得に失敗した場合
            setDrawingCacheSettings(view, cache, willNotCacheDrawing, background, visibility);
            return null;
        }

        // A bitmap is taken from the cache before the settings are restored, since turning the
        // cache back off can drop the view's cached bitmap.
        Bitmap copy = Bitmap.createBitmap(source);
        if (copy == null) {
            setDrawingCacheSettings(view, cache, willNotCacheDrawing, background, visibility);
            return null;
        }

        setDrawingCacheSettings(view, cache, willNotCacheDrawing, background, visibility);

        // 取得したキャッシュを画像として返します。
        Drawable drawable = new BitmapDrawable(view.getContext().getResources(), copy);
        // Bounds match the captured pixels, so the drawable draws at its captured size without
        // scaling.
        drawable.setBounds(0, 0, copy.getWidth(), copy.getHeight());
        return drawable;
    }

    /**
     * Applies all four settings in one call so capture and restore use the same order.
     */
    private static void setDrawingCacheSettings(View view, boolean cache, boolean willNotCacheDrawing, int background,
            int visibility) {
        view.setDrawingCacheEnabled(cache);
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(background);
        view.setVisibility(visibility);
    }

    /**
     * Drawableを指定サイズのBitmapに変換します。
     *
     * @param drawable 変換するDrawableです。
     * @param width    変換したBitmap画像の幅です。
     * @param height   変換したBitmap画像の高さです。
     * @return 変換したBitmapを返します。
     */
    public static Bitmap bitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }

        // A zero or negative target size yields null, not an empty bitmap.
        if (width <= 0 || height <= 0) {
            return null;
        }

        // If a bitmap backs the drawable it is scaled directly, without drawing anything on a
        // canvas.
        Bitmap bitmap = convert(drawable);
        if (bitmap != null) {
            return resize(bitmap, width, height);
        }

        return paste(drawable, width, height);
    }

    /**
     * Drawableを自身の大きさのBitmapに変換します。
     *
     * @param drawable 変換するDrawableです。
     * @return 変換したBitmapを返します。
     */
    public static Bitmap bitmap(Drawable drawable) {
        // For a BitmapDrawable, or a ScaleDrawable wrapping one, the returned bitmap is the
        // drawable's own, not a new one.
        if (drawable == null) {
            return null;
        }

        Bitmap bitmap = convert(drawable);
        if (bitmap != null) {
            return bitmap;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, where getIntrinsicWidth or getIntrinsicHeight is -1,
        // give null here because there is no size to draw at.
        if (width <= 0 || height <= 0) {
            return null;
        }

        return paste(drawable, width, height);
    }

    /**
     * Unwraps only one level of ScaleDrawable; any other drawable type gives null, which sends
     * callers to paste.
     */
    private static Bitmap convert(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        if (drawable instanceof ScaleDrawable) {
            Drawable sdrawable = ((ScaleDrawable)drawable).getDrawable();
            if (sdrawable instanceof BitmapDrawable) {
                BitmapDrawable bdrawable = (BitmapDrawable)sdrawable;
                return bdrawable.getBitmap();
            }
        }
        return null;
    }

    /**
     * Note that setBounds changes the caller's drawable bounds as a side effect of drawing.
     */
    private static Bitmap paste(Drawable drawable, int width, int height) {
        int srcWidth = drawable.getIntrinsicWidth();
        int srcHeight = drawable.getIntrinsicHeight();
        if (srcWidth > 0 && srcHeight > 0) {
            // A drawable whose intrinsic size differs from the target is first drawn at its own
            // size, then scaled. For example, a 48x48 drawable with a 96x96 target is drawn into
            // 48x48 and resized to 96x96.
            if (srcWidth != width || srcHeight != height) {
                Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, srcWidth, srcHeight);
                drawable.draw(canvas);

                Bitmap resized = resize(bitmap, width, height);
                if (resized != null) {
                    return resized;
                }
            }
        }

        // Reached when the intrinsic size is unknown, equals the target, or resizing returned
        // null. The drawable is then stretched directly into a width by height canvas.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * リソース内の画像を指定されたサイズで読み込みます。
     *
     * @param res     res リソースオブジェクトです。
     * @param resId   resId 読み込む画像のリソースIDです。
     * @param reqW    reqW Bitmapの横幅です。
     * @param reqH    reqH Bitmapの縦幅です。
     * @return 変換したBitmapを返します。
     */
    public static Bitmap load(Resources res, int resId, int reqW, int reqH) {
        return load(res, resId, reqW, reqH, new BitmapFactory.Options());
    }

    /**
     * リソース内の画像を指定されたサイズで読み込みます。
     *
     * @param res     res リソースオブジェクトです。
     * @param resId   resId 読み込む画像のリソースIDです。
     * @param reqW    reqW Bitmapの横幅です。
     * @param reqH    reqH Bitmapの縦幅です。
     * @param opts    デコードの設定及び詳細設定のオブジェクトです。
     * @return 変換したBitmapを返します。
     */
    public static Bitmap load(Resources res, int resId, int reqW, int reqH, Options opts) {
        // The first pass, with inJustDecodeBounds set, only fills outWidth and outHeight. The
        // second pass decodes pixels at the computed sample size. The caller's opts are changed
        // and stay with inSampleSize set.
        try {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, opts);

            opts.inSampleSize = calculateInSampleSize(opts, reqW, reqH);
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, resId, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * リソース内の画像を読み込みます。
     *
     * @param res     res リソースオブジェクトです。
     * @param resId   resId 読み込む画像のリソースIDです。
     * @param opts    デコードの設定及び詳細設定のオブジェクトです。
     * @return 変換したBitmapを返します。
     */
    public static Bitmap load(Resources res, int resId, Options opts) {
        try {
            return BitmapFactory.decodeResource(res, resId, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * ローカル内の画像を指定されたサイズで読み込みます。
     *
     * @param filePath filePath 読み込む画像のファイルパスです。
     * @param reqW     reqW 変換するBitmapの横幅です。
     * @param reqH     reqH 変換するBitmapの縦幅です。
     * @return 変換したBitmapを返します。
     */
    public static Bitmap load(String filePath, int reqW, int reqH) {
        // A fresh Options per call keeps sample-size state from leaking between loads.
        return load(filePath, reqW, reqH, new BitmapFactory.Options());
    }

    /**
     * ローカル内の画像を指定されたサイズで読み込みます。
     *
     * @param filePath filePath 読み込む画像のファイルパスです。
     * @param reqW     reqW 変換するBitmapの横幅です。
     * @param reqH     reqH 変換するBitmapの縦幅です。
     * @param opts     opts デコードの設定及び詳細設定のオブジェクトです。
     * @return 変換したBitmapを返します。
     */
    public static Bitmap load(String filePath, int reqW, int reqH, Options opts) {
        // ファイルが存在しない場合は、ここでブロックされます。
        if (new File(filePath).exists() == false) {
            // A missing file returns null before BitmapFactory is touched.
            return null;
        }

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inSampleSize = calculateInSampleSize(opts, reqW, reqH);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at or above the requested
     * size. For a 4000x3000 image and 500x500: half is 2000x1500. Sizes 1, 2 and 4 keep both at or
     * above 500, and at 4 it doubles to 4. At 4 the halves give 500 and 375, and 375 is below 500,
     * so it returns 4 and the decode is 1000x750.
     */
    private static int calculateInSampleSize(Options opts, int reqW, int reqH) {
        final int h = opts.outHeight;
        final int w = opts.outWidth;

        int inSampleSize = 1;
        // An image already within the requested size on both sides keeps a sample size of 1.
        if (h > reqH || w > reqW) {
            final int halfHeight = h / 2;
            final int halfWidth = w / 2;
            while ((halfHeight / inSampleSize) >= reqH && (halfWidth / inSampleSize) >= reqW) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 指定されたBitmapを指定されたサイズにリサイズします。
     *
     * @param src   リサイズするBitmapです。
     * @param toW   変換したBitmap画像の幅です。
     * @param toH   変換したBitmap画像の高さです。
     * @return 変換したBitmapを返します。
     */
    public static Bitmap resize(Bitmap src, int toW, int toH) {
        // Scales to exactly toW by toH with filtering, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(src, toW, toH, true);
    }

    /**
     * 端末のギャラリーアプリを呼び出すIntentを返します。
     *
     * @param size 結果として欲しい画像のサイズです。
     * @return Intentを返します。
     */
    public static Intent createGalleryCallIntent(int size) {
        // Requests a square crop by setting output and aspect ratio both to size. return-data true
        // asks the picker to put the cropped bitmap in the result extras rather than only a Uri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("aspectX", size);
        intent.putExtra("aspectY", size);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        return intent;
    }

    /**
     * 端末のギャラリーアプリを呼び出すIntentを返します。
     *
     * @param width デフォルトの画像サイズ。（横）
     * @param height デフォルトの画像サイズ。（縦）
     * @return Intentを返します。
     */
    public static Intent createGalleryCallIntent(int width, int height) {
        // Only the aspect ratio is fixed here, and return-data false leaves the picture to be read
        // back from the result Uri by loadBitmapByUri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);

        return intent;
    }

    /**
     * 正方形の拡張したActivityResultDataからBitmapを取得します。
     *
     * @param context コンテキスト
     * @param data    {@link android.app.Activity#onActivityResult(int, int, Intent)}で渡される戻り値
     * @param squareSize 幅／高さの指定
     * @return Bitmapを返します。失敗するとnullです。
     */
    public static Bitmap loadBitmapByUri(Context context, Intent data, int squareSize) {
        // 正方形なので幅と高さを同じにする
        Log.d(TAG);
        return loadBitmapByUri(context, data, squareSize, squareSize);
    }

    /**
     * 拡張したActivityResultDataからBitmapを取得します。
     *
     * @param context コンテキスト
     * @param data    {@link android.app.Activity#onActivityResult(int, int, Intent)}で渡される戻り値
     * @param reqW    画像の幅。
     * @param reqH    画像の高さ。
     * @return Bitmapを返します。失敗するとnullです。
     */
    public static Bitmap loadBitmapByUri(Context context, Intent data, int reqW, int reqH) {
        Log.d(TAG);

        // Some pickers return the picture's location in the action string instead of the data Uri,
        // so the action is parsed as a fallback.
        Uri selectedImageUri = data.getData();
        // Uri がない場合は action を Uri として解釈します。
        if (selectedImageUri == null) {
            String action = data.getAction();
            if (action == null) {
                return null;
            }

            try {
                selectedImageUri = Uri.parse(action);
                if (selectedImageUri == null) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        Bitmap bitmap = null;
        ContentResolver resolver = context.getContentResolver();
        String scheme = selectedImageUri.getScheme();
        if (scheme != null) {
            // The scheme is lowercased so that "FILE" or "Content" match the comparisons below.
            scheme = scheme.toLowerCase();
        }

        // ドキュメントの Uri の場合はプロバイダごとに読み込み方を変えます。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, selectedImageUri)) {
            // For media-provider documents the id has the form type:number, such as "image:42".
            // The number is looked up by _ID in external MediaStore images to get the file path
            // and stored orientation.
            if (TextUtils.equals(selectedImageUri.getAuthority(),
                    "com.android.providers.media.documents")) {
                Log.d(TAG);
                String documentId = DocumentsContract.getDocumentId(selectedImageUri);
                String[] split = documentId.split(":");
                if (isValidDocumentId(split) == false) {
                    return null;
                }
                // Element 0 is the type keyword and element 1 is the row id; isValidDocumentId has
                // already ensured exactly these two parts.
                String id = split[1]; // 指定は要素２です。０はキーワード
                String[] params = {id};
                String selection = MediaStore.Images.Media._ID + "=?";
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] datas = getImageInfo(context, uri, selection, params);
                if (datas == null) {
                    return null;
                }

                bitmap = loadRotatedBitmap(datas, reqW, reqH);
            } else if (TextUtils.equals(selectedImageUri.getAuthority(), "com.android.externalstorage.documents")) {
                Log.d(TAG);
                String documentId = DocumentsContract.getDocumentId(selectedImageUri);
                String[] split = documentId.split(":");
                String filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                bitmap = loadRotatedBitmap(filePath, reqW, reqH);
            } else if (TextUtils.equals(selectedImageUri.getAuthority(),
                    "com.google.android.apps.docs.storage")) {
                // Google ドライブから読み込むときはキャッシュに一時保存して読み込みます。
                File cacheFileObject = null;
                // For this provider, the stream is copied into a cache file named after
                // DISPLAY_NAME and decoded from there. When the stream or name is missing, the
                // copy fails or IO throws, it falls back to the generic content-Uri loader.
                InputStream selectedImageInputStream = null;
                FileOutputStream cacheOutputStream = null;
                try {
                    System.gc();
                    selectedImageInputStream = resolver.openInputStream(selectedImageUri);
                    cacheFileObject = loadCacheFileObjectFromGoogleDriveUri(context, resolver, selectedImageUri);
                    if (selectedImageInputStream == null || cacheFileObject == null) {
                        bitmap = loadBitmapByUri(context, selectedImageUri, reqW, reqH, resolver);
                    } else {
                        String absolutePath = cacheFileObject.getPath();
                        cacheOutputStream = new FileOutputStream(cacheFileObject);
                        if (copyStream(selectedImageInputStream, cacheOutputStream)) {
                            bitmap = loadRotatedBitmap(absolutePath, reqW, reqH);
                        } else {
                            bitmap = loadBitmapByUri(context, selectedImageUri, reqW, reqH, resolver);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, e);
                    bitmap = loadBitmapByUri(context, selectedImageUri, reqW, reqH, resolver);
                } finally {
                    // Cleanup runs on every outcome. Both streams are closed and the temporary
                    // cache file is deleted, which is safe because the bitmap has been fully
                    // decoded into memory by then.
                    closeQuietly(selectedImageInputStream);
                    closeQuietly(cacheOutputStream);
                    if (cacheFileObject != null && cacheFileObject.exists()) {
                        boolean ret = cacheFileObject.delete();
                        Log.d(TAG, ret);
                    }
                    System.gc();
                }
            } else {
                // Any other document authority is read through a MediaStore-style query on the Uri
                // itself.
                Log.d(TAG, selectedImageUri.getAuthority());
                bitmap = loadBitmapByUri(context, selectedImageUri, reqW, reqH, resolver);
            }
        } else if (TextUtils.equals(scheme, "file")) {
            String path = selectedImageUri.getPath();
            if (path == null) {
                return null;
            }
            bitmap = loadRotatedBitmap(path, reqW, reqH);
        } else if (TextUtils.equals(scheme, "content")) {
            bitmap = loadBitmapByUri(context, selectedImageUri, reqW, reqH, resolver);
        } else {
            // Schemes other than file and content, or a missing scheme, give null.
            return null;
        }

        // 上下左右の余白分をトリミングされた画像を指定されたサイズのBitmapに変換して返します。
        return ThumbnailUtils.extractThumbnail(bitmap, reqW, reqH, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isValidDocumentId(String[] split) {
        // Accepts only two non-empty parts: "image:42" passes, while "image:", ":42" and "a:b:c"
        // fail.
        if (split.length != 2) {
            return false;
        }

        if (TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1])) {
            return false;
        }

        return true;
    }

    /**
     * The DATA and ORIENTATION columns are queried on the Uri itself. If the provider rejects the
     * columns or a value is null, the picture is read whole through
     * MediaStore.Images.Media.getBitmap, without sampling or rotation.
     */
    private static Bitmap loadBitmapByUri(Context context, Uri selectedImageUri, int reqW, int reqH, ContentResolver resolver) {
        Log.d(TAG);
        Bitmap bitmap;

        try {
            String[] datas = getImageInfo(context, selectedImageUri, null, null);
            if (datas == null) {
                return null;
            }
            bitmap = loadRotatedBitmap(datas, reqW, reqH);
        } catch (IllegalArgumentException | NullPointerException e) {
            // 例外発生時には画像を直接読み込む。
            try {
                Log.e(TAG, e);
                bitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImageUri);
            } catch (IOException ie) {
                return null;
            }
        }

        return bitmap;
    }

    private static String[] getImageInfo(Context context, Uri uri, String selection, String[] params) {
        // Only the first matching row is read. The result holds the file path at index 0 and the
        // orientation as text at index 1; either may be null.
        String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, columns, selection, params, null);
            // An empty or failed query gives null, which callers turn into a null bitmap.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            String[] result = new String[2];
            result[0] = cursor.getString(imageColumnIndex);
            result[1] = cursor.getString(orientationColumnIndex);

            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null or non-numeric orientation makes parseInt throw NumberFormatException, so the image
     * is left unrotated at 0 degrees.
     */
    private static Bitmap loadRotatedBitmap(String[] datas, int reqW, int reqH) {
        int degree = 0;
        try {
            degree = Integer.parseInt(datas[1]);
        } catch (NumberFormatException e) {
            // 数値でない場合は回転しません。
        }
        return loadRotatedBitmap(load(datas[0], reqW, reqH), degree);
    }

    /**
     * Converts the EXIF orientation tag to a clockwise angle. Flip and transpose values, and an
     * absent tag, leave the angle at 0.
     */
    private static Bitmap loadRotatedBitmap(String path, int reqW, int reqH) {
        Log.d(TAG);

        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
            }
        } catch (NumberFormatException ne) {
            // 数値でない場合は回転しません。
        } catch (IOException ioe) {
            // An unreadable file or EXIF block ends the load with null instead of decoding without
            // rotation.
            return null;
        }
        return loadRotatedBitmap(load(path, reqW, reqH), degree);
    }

    private static Bitmap loadRotatedBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        return rotate(bitmap, degree);
    }

    /**
     * 指定されたBitmap画像を、指定された角度（0,90,180,270）に回転したBitmapを返します。
     *
     * @param bitmap Bitmap
     * @param degree 回転する角度 (0,90,180,270)
     * @return 回転したBitmapを返します。
     */
    private static Bitmap rotate(Bitmap bitmap, int degree) {
        // Rotation by 90 or 270 swaps the width and height of the returned bitmap.
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /**
     * Only builds a File object in the app cache directory named after the provider's
     * DISPLAY_NAME; nothing is created on disk here. It is null when the query returns no row.
     */
    private static File loadCacheFileObjectFromGoogleDriveUri(Context context, ContentResolver resolver, Uri uri) {
        File cacheFileObject = null;
        String[] columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, columns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String imageFileName = cursor.getString(0); // 0 == DISPLAY_NAME
                File cacheDir = context.getCacheDir();
                cacheFileObject = new File(cacheDir, imageFileName);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cacheFileObject;
    }

    /**
     * InputStreamの内容をOutputStreamにコピーする。
     *
     * @param src  入力元
     * @param dest 出力先
     */
    public static boolean copyStream(InputStream src, FileOutputStream dest) {
        // Copies in 4096-byte chunks until read returns -1. It closes neither stream, leaving that
        // to the caller. On an IOException it returns false after logging, and what was written
        // stays in dest.
        byte[] tmp = new byte[4096];
        try {
            while (true) {
                int readSize = src.read(tmp);
                if (readSize == -1) {
                    break;
                }
                dest.write(tmp, 0, readSize);
            }
        } catch (IOException e) {
            Log.e(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * ストリームを閉じます。閉じるときの失敗はログに残すだけです。
     *
     * @param stream 閉じるストリーム。nullなら何もしません。
     */
    private static void closeQuietly(Closeable stream) {
        // Null streams are allowed so callers can close whatever was opened before a failure.
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.e(TAG, e);
        }
    }
}
