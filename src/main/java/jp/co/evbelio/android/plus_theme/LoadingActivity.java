/*
 * Shows a full-screen loading layout for a fixed time taken from an integer resource, then calls
 * the subclass's next(). The delay is scheduled in onStart and cancelled in onStop, so each return
 * to the foreground restarts the full wait.
 */
package jp.co.evbelio.android.plus_theme;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.evbelio.android.plushome.lib.v3.util.Log;

/**
 * ロード画面を表示するActivity
 */
public abstract class LoadingActivity extends AppCompatActivity {
    /**
     * デバッグログ用タグ。
     */
    public static final String TAG = LoadingActivity.class.getName();

    /**
     * ロード画面の後に次の処理を行うハンドラ。
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.progress_loading_cover_whole);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // ロード画面を一定時間表示してから次の処理へ進む
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG);

                        // This runs on the main thread, because mHandler was created there with no
                        // explicit Looper, so next() may touch views or finish the activity.
                        next();
                    }
                },
                getApplicationContext().getResources().getInteger(R.integer.duration_longer)
        );
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 画面を離れたら次の処理を取り消す（戻ったときに onStart で待ち直す）
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 次に行う処理をする
     * ロード画面を表示した後に呼ばれる。
     */
    protected abstract void next();
}
