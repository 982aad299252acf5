package jp.co.evbelio.android.plushome.lib.v3;

import android.app.Activity;

/**
 * 既定のホームアプリの選択を促すためのダミーランチャ。
 * <p>
 * マニフェストでは無効にしておき、{@link jp.co.evbelio.android.plushome.lib.v3.util.Starter#startDefaultLauncherChooser(Activity)}
 * がホームのインテントを発行する間だけ有効にする。
 * </p>
 */
public class DummyLauncher extends Activity {
}
