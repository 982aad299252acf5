/*
 * Sends Firebase Analytics events. Before logging, event names, parameter keys and parameter
 * values are trimmed to fixed lengths, and the number of parameters is capped. Overloads that take
 * string resource ids turn them into strings, and all of them end in the private log method. It
 * uses the Application's FirebaseAnalytics when the context is the Application, and creates one
 * from the context otherwise. Nothing is logged when the result is null.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Set;

import jp.co.evbelio.android.plushome.lib.v3.Application;

public final class Analyzer {

    /**
     * These limits are applied through cut: at most 25 parameters, keys of 40 characters, values
     * of 100 characters and event names of 32 characters.
     */
    private static final int PARAM_MAX_SIZE = 25;
    private static final int PARAM_KEY_MAX_LENGTH = 40;
    private static final int PARAM_VALUE_MAX_LENGTH = 100;
    private static final int EVENT_MAX_LENGTH = 32;

    private Analyzer() {
        // ignore
    }

    /**
     * Logs the standard purchase event with the currency fixed to JPY. It skips the trimming that
     * the other methods apply.
     */
    public static void logPurchase(Context context, double price) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics(context);
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "JPY");
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
        }
    }

    public static void log(Context context, @StringRes int name) {
        log(context, context.getString(name), null);
    }

    public static void log(Context context, String name) {
        log(context, name, null);
    }

    public static void logWithParams(Context context, @StringRes int name,
                                     @StringRes int key, @StringRes int value) {
        logWithParams(context, context.getString(name), context.getString(key),
                context.getString(value));
    }

    public static void logWithParams(Context context, @StringRes int name,
                                     @StringRes int key, String value) {
        logWithParams(context, context.getString(name), context.getString(key), value);
    }

    /**
     * Logs one parameter, with its key cut to 40 characters and its value cut to 100.
     */
    public static void logWithParams(Context context, String name, String key, String value) {
        Bundle bundle = new Bundle();
        addParam(bundle, key, PARAM_KEY_MAX_LENGTH, value, PARAM_VALUE_MAX_LENGTH);
        log(context, name, bundle);
    }

    public static void logWithParams(Context context, @StringRes int name, Bundle bundle) {
        logWithParams(context, context.getString(name), bundle);
    }

    /**
     * Only non-empty string values from the source bundle are copied, trimmed, into a new bundle,
     * so the caller's bundle is not changed.
     */
    public static void logWithParams(Context context, String name, Bundle bundle) {
        Set<String> keySet = bundle.keySet();
        Bundle newBundle = new Bundle();
        addParams(bundle, newBundle, keySet, PARAM_KEY_MAX_LENGTH, PARAM_VALUE_MAX_LENGTH);
        log(context, name, newBundle);
    }

    private static void addParams(Bundle bundle, Bundle newBundle, Set<String> keySet,
                               int keyMaxLength, int valueMaxLength) {
        int regCount = 0;
        for (String key : keySet) {

            // 規定数に収まっているかを確認
            if (regCount >= PARAM_MAX_SIZE) {
                break;
            }

            String value = bundle.getString(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            addParam(newBundle, key, keyMaxLength, value, valueMaxLength);
            regCount++;
        }
    }

    private static void addParam(Bundle bundle, String key, int keyMaxLength,
                                     String value, int valueMaxLength) {
        // Because keys are trimmed from the left, two long keys that share their last 40
        // characters become the same key, and the later one wins.
        key = cut(key, keyMaxLength);
        value = cut(value, valueMaxLength);
        bundle.putString(key, value);
    }

    private static void log(Context context, String name, Bundle bundle) {
        name = cut(name, EVENT_MAX_LENGTH);
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics(context);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, bundle);
        }
    }

    /**
     * 文字を指定された文字数に収まるように右から切り分ける。
     */
    private static String cut(String value, final int length) {
        // Keeps the rightmost characters. For example, "abcdef" with length 4 becomes "cdef",
        // while shorter strings are returned unchanged.
        int valueLength = value.length();
        if (valueLength > length) {
            value = value.substring(valueLength - length);
        }
        return value;
    }

    /**
     * The Application holds one shared instance; any other context gets a newly created one.
     */
    private static FirebaseAnalytics getFirebaseAnalytics(Context context) {
        if (context instanceof Application) {
            return ((Application) context).getFirebaseAnalytics();
        } else {
            return Application.createFirebaseAnalytics(context);
        }
    }
}
