/*
 * Decodes URL-encoded strings as UTF-8 through a static helper on a class with a private
 * constructor, passing null through unchanged.
 */
package jp.co.evbelio.android.plushome.lib.v3.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.co.evbelio.android.plushome.lib.v3.util.Log;

public final class Api {

    public static final String TAG = Api.class.getName();

    private static final String CHARSET = "UTF-8";

    private Api() {
        // ignore
    }

    /**
     * URLエンコードされた文字列をデコードする。
     *
     * @param value デコードする文字列
     * @return デコードした文字列。nullの場合はnull
     */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Both '+' and %XX sequences are decoded, so "a+b%20c" becomes "a b c".
            return URLDecoder.decode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e);
            // If the charset is unsupported, the error is logged and the undecoded input is
            // returned.
            return value;
        }
    }
}
