/*
 * Activity that only logs its creation and otherwise relies fully on the inherited
 * CalledDressupActivity behaviour.
 */
package jp.co.evbelio.android.launcher.auth;

import android.os.Bundle;

import jp.co.evbelio.android.plushome.lib.v3.util.Log;

/**
 * プラグインからコールされる、PlusHomeの認証をするActivity
 */
public class AuthActivity extends CalledDressupActivity {
    /**
     * デバッグログ用タグ。
     */
    public static final String TAG = AuthActivity.class.getName();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG);

        // Creation is handed to the superclass after logging.
        super.onCreate(savedInstanceState);
    }
}
