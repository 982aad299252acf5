/*
 * Static helpers that read typed values from Bundles and Intent extras, returning a default
 * supplied by the caller when the container, the key or the value is absent. The two-bundle
 * variants let a newer bundle override an original one key by key, and the string readers treat an
 * empty string the same as a missing one.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public final class Bundler {

    private Bundler() {
        // ignore
    }

    public static boolean b(Bundle bundle, String key) {
        return b(bundle, key, false);
    }

    public static boolean b(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || bundle.isEmpty()) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    /**
     * Falls back to origBundle only when newBundle lacks the key, so an explicit false in
     * newBundle wins over a true in origBundle.
     */
    public static boolean b(Bundle newBundle, Bundle origBundle, String key,
                                     boolean defaultValue) {
        if (newBundle != null && newBundle.containsKey(key)) {
            return newBundle.getBoolean(key, defaultValue);
        }
        if (origBundle != null && !origBundle.isEmpty()) {
            return origBundle.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static int i(Bundle bundle, String key) {
        return i(bundle, key, 0);
    }

    public static int i(Bundle bundle, String key, int defaultValue) {
        if (bundle == null || bundle.isEmpty()) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    public static int i(Bundle newBundle, Bundle origBundle, String key, int defaultValue) {
        // Integer.MIN_VALUE marks a missing key here, so a MIN_VALUE actually stored in newBundle
        // is read as absent and the lookup moves on to origBundle.
        if (newBundle != null && !newBundle.isEmpty()) {
            int value = newBundle.getInt(key, Integer.MIN_VALUE);
            if (value != Integer.MIN_VALUE) {
                return value;
            }
        }
        if (origBundle != null && !origBundle.isEmpty()) {
            return origBundle.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean isEmpty(Intent intent, String key) {
        if (intent == null) {
            return true;
        }
        return isEmpty(intent.getExtras(), key);
    }

    public static boolean isEmpty(Bundle bundle, String key) {
        if (bundle == null || bundle.isEmpty()) {
            return true;
        }
        Object object = bundle.get(key);
        if (object == null) {
            return true;
        }
        // Only text values can be empty; any other non-null value, such as 0 or false, counts as
        // present.
        if (object instanceof CharSequence) {
            return TextUtils.isEmpty(((CharSequence) object));
        } else {
            return false;
        }
    }

    public static String s(Intent intent, String key) {
        return s(intent, key, null);
    }

    public static String s(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        return s(intent.getExtras(), key, defaultValue);
    }

    public static String s(Bundle bundle, String key) {
        return s(bundle, key, null);
    }

    public static String s(Bundle bundle, String key, String defaultValue) {
        String result = null;
        if ((bundle != null) && !bundle.isEmpty()) {
            result = bundle.getString(key);
        }
        // An empty string stored under the key also yields defaultValue; for example, "" with a
        // default of "x" returns "x".
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return defaultValue;
    }
}
