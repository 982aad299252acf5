/*
 * Shows the loading screen inherited from LoadingActivity, then reports success to the calling
 * activity and closes once that screen's delay has elapsed.
 */
package jp.co.evbelio.android.launcher.auth;

import android.os.Bundle;

import jp.co.evbelio.android.plus_theme.LoadingActivity;
import jp.co.evbelio.android.plushome.lib.v3.util.Log;

/**
 * プラグインからコールされるActivityのベースActivity
 */
public class CalledDressupActivity extends LoadingActivity {
    /**
     * デバッグログ用のタグ。
     */
    public static final String TAG = CalledDressupActivity.class.getName();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void next() {
        Log.d(TAG);

        // The caller gets RESULT_OK with no data Intent, and finish must follow so that the result
        // is delivered.
        setResult(RESULT_OK);

        finish();
    }
}
