/*
 * Decides once at startup, from a boolean resource, whether analytics logging is on, and if so
 * builds the FirebaseAnalytics instance right away; getFirebaseAnalytics tries creation again
 * later if an earlier attempt returned null. When the flag is off, no instance is created and
 * callers get null.
 */
package jp.co.evbelio.android.plushome.lib.v3;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.evbelio.android.plus_theme.R;
import jp.co.evbelio.android.plushome.lib.v3.util.Log;

public class Application extends android.app.Application {

    private static final String TAG = Application.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean mLogEnable;

    @Override
    public void onCreate() {
        super.onCreate();

        // This flag is read before any initialization because both initializeFirebaseAnalytics and
        // getFirebaseAnalytics check it first.
        mLogEnable = getResources().getBoolean(R.bool.analytics_log_event_enable);
        if (mLogEnable) {
            initializeFirebaseAnalytics();
        }
    }

    @Nullable
    public FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null && mLogEnable) {
            initializeFirebaseAnalytics();
        }
        return mFirebaseAnalytics;
    }

    private void initializeFirebaseAnalytics() {
        if (mFirebaseAnalytics != null) {
            return;
        }
        if (!mLogEnable) {
            return;
        }
        mFirebaseAnalytics = createFirebaseAnalytics(this);
    }

    /**
     * Static so an instance can be built from any Context; any Throwable raised while setting up
     * Firebase is logged and turned into a null return.
     */
    public static FirebaseAnalytics createFirebaseAnalytics(Context context) {
        try {
            FirebaseApp.initializeApp(context);

            return FirebaseAnalytics.getInstance(context);
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
        return null;
    }
}
