/*
 * Reads and writes the app's default SharedPreferences by type. Keys come either as literal
 * strings or as string resource ids resolved with Context.getString. Defaults come from literal
 * values or from integer, boolean, string or dimension resources. Each write opens a new editor,
 * puts one value and saves it through apply, which uses Editor.apply on GINGERBREAD and later and
 * Editor.commit before that.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class Pref {
    private Pref() {
    }

    // Keyを直接指定して、SharedPreferencesの内容を取得します。

    public static String s(Context context, String key) {
        // A missing key returns null.
        return get(context).getString(key, null);
    }

    public static String s(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    // Keyを表すstringのIDを指定して、SharedPreferencesの内容を取得します。

    public static String s(Context context, int prefId) {
        return s(context, prefId, null);
    }

    public static String s(Context context, int prefId, int defaultId) {
        return s(context, prefId, context.getString(defaultId));
    }

    public static String s(Context context, int prefId, String defaultValue) {
        return s(context, getKey(context, prefId), defaultValue);
    }

    /**
     * Handles numbers stored as strings. "42" gives 42, while a missing, empty or non-numeric
     * value such as "abc" gives the integer resource defaultId. The default is read from resources
     * even when a stored value exists.
     */
    public static int sToIWithDefaultId(Context context, int prefId, int defaultId) {
        int defaultValue = context.getResources().getInteger(defaultId);
        String s = s(context, prefId);
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // SharedPreferencesに値を直接登録します。

    public static void set(Context context, String key, String value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putString(key, value);
        apply(editor);
    }

    // SharedPreferencesに値をStringのIDから登録します。

    public static void set(Context context, int prefId, String value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putString(getKey(context, prefId), value);
        apply(editor);
    }

    // 以下はintかlong用の記述

    // キーに一致するint値を取得します。
    public static int i(Context context, int prefId) {
        // A missing key gives 0. A value stored under the key with another type makes getInt throw
        // ClassCastException.
        return i(context, prefId, 0);
    }

    public static int iWithDefaultId(Context context, int prefId, int defaultId) {
        return i(context, prefId, context.getResources().getInteger(defaultId));
    }

    public static int iWithDefaultId(Context context, String key, int defaultId) {
        return i(context, key, context.getResources().getInteger(defaultId));
    }

    public static int i(Context context, int prefId, int defaultValue) {
        return i(context, getKey(context, prefId), defaultValue);
    }

    public static int i(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    // デフォルト値をディメンションリソースから取得します。
    public static int d(Context context, int prefId, int dimensionId) {
        // The default is the dimension resource in whole pixels, as getDimensionPixelSize rounds
        // it for the current display density.
        return i(context, prefId, context.getResources().getDimensionPixelSize(dimensionId));
    }

    public static void set(Context context, int prefId, int value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putInt(getKey(context, prefId), value);
        apply(editor);
    }

    public static void set(Context context, String key, int value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putInt(key, value);
        apply(editor);
    }

    // 以下はlong用の記述

    public static long l(Context context, int prefId) {
        // A missing key gives 0L.
        return l(context, prefId, 0L);
    }

    public static long l(Context context, int prefId, long defaultValue) {
        return get(context).getLong(getKey(context, prefId), defaultValue);
    }

    public static long l(Context context, String key, long defaultValue) {
        return get(context).getLong(key, defaultValue);
    }

    public static void set(Context context, int prefId, long value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putLong(getKey(context, prefId), value);
        apply(editor);
    }

    public static void set(Context context, String key, long value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putLong(key, value);
        apply(editor);
    }

    // 以下はboolean用の記述

    public static boolean b(Context context, int prefId) {
        // A missing key gives false.
        return b(context, prefId, false);
    }

    public static boolean b(Context context, int prefId, int defaultId) {
        return b(context, prefId, context.getResources().getBoolean(defaultId));
    }

    public static boolean b(Context context, String key, int defaultId) {
        return b(context, key, context.getResources().getBoolean(defaultId));
    }

    public static boolean b(Context context, int prefId, boolean defaultValue) {
        return b(context, getKey(context, prefId), defaultValue);
    }

    public static boolean b(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static void set(Context context, int prefId, boolean value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putBoolean(getKey(context, prefId), value);
        apply(editor);
    }

    public static void set(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putBoolean(key, value);
        apply(editor);
    }

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // 設定項目のキーとなるテキストのIDを取得します。

    private static String getKey(Context context, int prefId) {
        // The resource string itself is the stored key, so changing that string resource orphans
        // values saved under the old text.
        return context.getString(prefId);
    }

    public static void clear(Context context) {
        // Removes every key in the default preferences file, not only ones written through this
        // class.
        SharedPreferences.Editor edit = get(context).edit().clear();
        apply(edit);
    }

    // 変更を保存します。

    private static void apply(SharedPreferences.Editor editor) {
        // Editor.apply updates memory at once and writes to disk in the background without
        // reporting failure. Editor.commit writes synchronously and returns a result that is
        // ignored here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
