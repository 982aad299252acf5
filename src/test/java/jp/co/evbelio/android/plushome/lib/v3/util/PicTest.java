package jp.co.evbelio.android.plushome.lib.v3.util;

import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 選んだ画像が問い合わせで見つからないときは、落ちずに null を返す。
 */
@RunWith(RobolectricTestRunner.class)
public class PicTest {

    /** どの問い合わせにも空の結果を返すプロバイダ（消えた画像を選んだときと同じ）。 */
    public static class EmptyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A MatrixCursor built from the requested projection has those columns but zero rows,
            // so moving to a first row returns false.
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void loadsNothingWhenQueryFindsNoImage() {
        // create("empty") attaches the provider to that authority, so the resolver sends the URI
        // below to it.
        Robolectric.buildContentProvider(EmptyProvider.class).create("empty");
        final Intent data = new Intent().setData(Uri.parse("content://empty/images/1"));
        assertNull(Pic.loadBitmapByUri(RuntimeEnvironment.getApplication(), data, 10));
    }
}
