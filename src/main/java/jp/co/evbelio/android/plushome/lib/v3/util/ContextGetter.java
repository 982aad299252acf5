/*
 * Turns a Preference, View, Fragment or Context into its application context. It returns null when
 * the source or its context is null, or when the context is an Activity that
 * ViewCompat.isDestroyed reports as destroyed. Returning the application context keeps callers
 * from holding on to an Activity.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

public final class ContextGetter {

    private ContextGetter() {
        // ignore
    }

    @Nullable
    public static Context get(Preference preference) {
        if (preference == null) {
            return null;
        }
        return get(preference.getContext());
    }

    @Nullable
    public static Context get(View view) {
        if (view == null) {
            return null;
        }
        return get(view.getContext());
    }

    @Nullable
    public static Context get(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        return get(fragment.getContext());
    }

    @Nullable
    public static Context get(Context context) {
        if (context == null) {
            return null;
        }
        // Only a context that is itself an Activity is checked; other contexts pass straight
        // through to getApplicationContext.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (ViewCompat.isDestroyed(activity)) {
                return null;
            }
        }
        return context.getApplicationContext();
    }
}
