package jp.co.evbelio.android.plushome.lib.v3.util;

import android.content.Context;
import android.widget.Toast;

/**
 * トーストを表示するユーティリティクラスです。
 *
 */
public final class Toaster {

    private Toaster() {
    }

    /**
     * トースト表示します。
     * @param context アクティビティ等
     * @param resId 文字列リソースID
     */
    public static void show(final Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * トースト表示します。
     *
     * @param context アクティビティ等
     * @param string 文字列
     */
    public static void show(final Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 指定リソースidと整数の番号に対応した文字列リソースIDを元にトーストを出します。
     * @param context Context.
     * @param resId 文字列リソースを意味する整数
     * @param number 番号
     */
    public static void show(final Context context, final int resId, final int... number) {
        show(context, Res.getString(context, resId, number));
    }

    /**
     * 指定リソースidと文字列の番号に対応した文字列リソースIDを元にトーストを出します。
     * @param context Context.
     * @param resId 文字列リソースを意味する整数
     * @param msg 文字列
     */
    public static void show(final Context context, final int resId, final String... msg) {
        show(context, Res.getString(context, resId, msg));
    }
}
