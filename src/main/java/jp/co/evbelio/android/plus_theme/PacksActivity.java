/*
 * Pack list screen that gives the R.array.icons icon list to the library PacksActivity it extends.
 */
package jp.co.evbelio.android.plus_theme;

import android.os.Bundle;

import jp.co.evbelio.android.plushome.lib.v3.util.Log;

/**
 * パック一覧画面。
 */
public class PacksActivity extends jp.co.evbelio.android.plushome.lib.v3.PacksActivity {
    /**
     * デバッグログ用タグ。
     */
    public static final String TAG = PacksActivity.class.getName();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG);

        // Set before super.onCreate, so the value is already in place when the base creation runs.
        setIconListResourceId(R.array.icons);

        super.onCreate(savedInstanceState);
    }
}
