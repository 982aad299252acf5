package jp.co.evbelio.android.plushome.lib.v3.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.List;

import jp.co.evbelio.android.plus_theme.R;
import jp.co.evbelio.android.plushome.lib.v3.DummyLauncher;

/**
 * Activityの起動に関するユーティリティクラスです。
 *
 */
public final class Starter {

    private Starter() {
    }

    /**
     * 指定パッケージのマーケットを開きます。
     *
     * @param context コンテキスト
     * @param packageName 開きたい対象のパッケージ
     * @param referrer リファラーキー
     * @return 開くことができたらtrue, さもなければfalse
     */
    public static boolean startMarket(final Context context, final String packageName, final String referrer) {
        // The store intent is used only if some activity resolves it; otherwise the same package
        // and referrer open as a web URL. A null or empty referrer is formatted as "".
        Intent intent = createMarket(context, packageName, referrer);
        if (isAvailable(context, intent)) {
            // Passing NEW_TASK replaces any flags the intent already had, because start() uses
            // setFlags.
            return start(context, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            return startBrowser(context, context.getString(R.string.url_market_web, packageName, TextUtils.isEmpty(referrer) ? "" : referrer));
        }
    }

    /**
     * マーケット起動のためのインテントを生成します。
     * @param context コンテキスト
     * @param packageName 起動したい対象のパッケージ
     * @param referrer リファラーキー
     * @return 新しくインスタンス化されたインテント
     */
    public static Intent createMarket(final Context context, final String packageName, final String referrer) {
        // The referrer goes in as "" when null or empty, so the format never receives null.
        Uri uri = Uri.parse(context.getResources().getString(R.string.url_market_app, packageName, TextUtils.isEmpty(referrer) ? "" : referrer));
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * ブラウザを開きます。
     *
     * @param context コンテキスト
     * @param url 開きたいurl
     * @return 開くことができたらtrue, さもなければfalse
     */
    public static boolean startBrowser(final Context context, final String url) {
        // Browser launches always get NEW_TASK, so any Context can start them.
        return start(context, createBrowser(url), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * アプリ管理画面を開きます。
     *
     */
    public static boolean startAppManage(final Context context, final String packageName) {
        final Uri uri = Uri.fromParts("package", packageName, null);
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // The flag is added here because start(context, intent) passes -1, which leaves the
        // intent's flags as they are.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, intent);
    }

    /**
     * ブラウザ起動のためのインテントを返します。
     *
     * @param url 開きたいurl
     */
    private static Intent createBrowser(String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        return i;
    }

    /**
     * アクセシビリティ設定画面を開きます。
     *
     * @param context コンテキスト
     * @return 開くことができたらtrue, さもなければfalse
     */
    public static boolean startAccessibilitySettings(final Context context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, i);
    }

    /**
     * アプリをアンインストールします。
     *
     * @param context コンテキスト
     * @return 起動できたらtrue, さもなければfalse
     */
    public static boolean startUninstall(final Context context, final String packageName) {
        Uri uri = Uri.fromParts("package", packageName, null);
        return start(context, new Intent(Intent.ACTION_DELETE, uri));
    }

    /**
     * アプリのアンインストールを行うインテントを発行します。
     * コールバックにActivityResultが流れてくるので受け取る側で適切な処理を行います。
     *
     * @param activity 起動元のActivity
     * @param packageName アンインストールするパッケージ
     * @param requestCode リクエストコード
     */
    public static void startUninstall(Activity activity, final String packageName, final int requestCode) {
        Uri uri = Uri.fromParts("package", packageName, null);
        startForResult(activity, new Intent(Intent.ACTION_DELETE, uri), requestCode);
    }

    /**
     * 既定のホームアプリ（ランチャ）を選ぶインテントを発行します。
     *
     * @param activity 起動元のActivity
     * @return 起動できたらtrue, さもなければfalse
     */
    public static boolean startDefaultLauncherChooser(Activity activity) {
        final Context context = activity.getApplicationContext();
        final PackageManager pm = context.getPackageManager();
        final ComponentName cn = new ComponentName(context, DummyLauncher.class);

        // ダミーランチャを有効にする
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        // 既定のホームアプリを選択するインテントを発行
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // Needed because the launch goes through the application context rather than the Activity.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // start() catches every exception, so the dummy launcher is always disabled again below,
        // whether or not the launch succeeded. DONT_KILL_APP keeps this process alive through both
        // state changes.
        boolean result = start(context, homeIntent);
        // ダミーランチャを無効に戻す
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        return result;
    }

    /**
     * 指定したクラスのActivityを起動します。
     *
     * @param context コンテキスト
     * @param cls 起動したいActivity
     * @return 起動できたらtrue, さもなければfalse
     */
    public static boolean start(final Context context, Class<?> cls) {
        // -1 means the intent's flags are left unchanged.
        return start(context, cls, -1);
    }

    /**
     * 指定したクラスのActivityをフラグ付きで起動します。
     *
     * @param context コンテキスト
     * @param cls 起動したいActivity
     * @param flags IntentFlag
     * @return 起動できたらtrue, さもなければfalse
     */
    public static boolean start(final Context context, Class<?> cls, int flags) {
        return start(context, new Intent(context, cls), flags);
    }
    /**
     * Activityを起動します。
     *
     * @param context コンテキスト
     * @param intent 起動したいActivityのIntent
     * @return 起動できたらtrue, さもなければfalse
     */
    public static boolean start(final Context context, Intent intent) {
        return start(context, intent, -1);
    }

    /**
     * フラグ付きでActivityを起動します。
     * @param context コンテキスト
     * @param intent 起動したいActivityの付加情報
     * @param flags IntentFlag
     * @return 起動できたらtrue, さもなければfalse
     */
    public static boolean start(final Context context, Intent intent, int flags) {
        try {
            // -1 keeps the intent's own flags. Any other value replaces all of them rather than
            // adding. The caller's intent is changed in place.
            if (flags != -1) {
                intent.setFlags(flags);
            }
            // Any exception, such as no matching activity, gives false instead of propagating.
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Activityを起動して戻り値を受け取ります。
     * @param activity Activity
     * @param intent 起動したいActivityの付加情報
     * @param requestCode 起動時にTaskを特定するのに必要
     * @return 起動できたらtrue, さもなければfalse
     */
    public static boolean startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            // A chooser resource ID of 0 launches the intent directly, without a chooser.
            startForResult(activity, intent, 0, requestCode);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Activityを起動して戻り値を受け取ります。
     * @param activity Activityクラス
     * @param intent 起動したいActivityの付加情報
     * @param chooseTextResId チューザーダイアログのタイトルテキスト
     * @param requestCode 起動時にTaskを特定するのに必要
     * @return 起動できたらtrue, さもなければfalse
     */
    public static boolean startForResult(Activity activity, Intent intent, int chooseTextResId, int requestCode) {
        Context applicationContext = activity.getApplicationContext();
        // A null application context counts as failure, and nothing is started.
        if (applicationContext == null) {
            return false;
        }
        try {
            // Only a positive resource ID wraps the intent in a chooser titled with that string. 0
            // or a negative value launches directly.
            if (chooseTextResId > 0) {
                activity.startActivityForResult(Intent.createChooser(intent, applicationContext.getString(chooseTextResId)), requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isAvailable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities in CATEGORY_DEFAULT, which implicit
        // startActivity calls can reach. An empty list means false.
        List<ResolveInfo> info = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (info.size() > 0);
    }

    /**
     * URI形式の文字列からIntentを構築
     *
     * @param uriString URI形式の文字列
     * @return Intent
     */
    public static Intent parseIntent(String uriString) {
        // Both a null input and a malformed URI return null, so callers must check the result.
        if (uriString == null) {
            return null;
        }

        try {
            return Intent.parseUri(uriString, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
