/*
 * Offers small helpers over Android resources: formatting a string resource with arguments given
 * as string ids or strings, parsing a string resource as a float, reading a typed array of
 * resource ids, and reading a color in a way that works across API levels.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

public final class Res {
    private Res() {
    }

    /**
     * リソースIDをリソースの参照に返します。
     *
     * @param formatId フォーマット文字列の参照のID
     * @param ids フォーマット文字列に渡す文字列のリソースID
     * @return フォーマットした結果の文字列
     */
    public static String getString(Context context, int formatId, int... ids) {
        // Each id is resolved to its text first, so a format such as "%1$s and %2$s" receives two
        // strings rather than two numbers.
        String[] result = new String[ids.length];
        for (int i = 0; i < result.length; ++i) {
            result[i] = context.getString(ids[i]);
        }

        return getString(context, formatId, result);
    }

    /**
     * リソースIDをリソースの参照に返します。
     *
     * @param formatId フォーマット文字列の参照のID
     * @param args フォーマット文字列に渡す文字列
     * @return フォーマットした結果の文字列
     */
    public static String getString(Context context, int formatId, String... args) {
        // The cast passes the array as the varargs list itself, not as one argument.
        return context.getString(formatId, (Object[])args);
    }

    /**
     * リソースIDをfloat値に変換します。
     *
     * @param key float値を表す文字列のリソースID。
     * @return float値
     */
    public static float getFloat(Context context, int key) {
        // A string that is not a float makes parseFloat throw NumberFormatException.
        return Float.parseFloat(context.getString(key));
    }

    public static int[] getResourceIdArray(Context context, int resId) {
        Resources resources = context.getResources();
        TypedArray typedArray = resources.obtainTypedArray(resId);
        try {
            int[] result = new int[typedArray.length()];
            for (int i = 0; i < result.length; ++i) {
                // Entries that are not resource references become 0.
                result[i] = typedArray.getResourceId(i, 0);
            }

            return result;
        } finally {
            // The TypedArray is recycled even if reading fails.
            typedArray.recycle();
        }
    }

    public static int getColor(Resources resources, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the two-argument overload is used with a null theme, so themed color
            // references are not resolved.
            return resources.getColor(id, null);
        }
        return resources.getColor(id);
    }
}
