package jp.co.evbelio.android.plus_theme;

/**
 * インストールリファラーを受け取るレシーバー。
 */
public class InstallReferrerReceiver extends jp.co.evbelio.android.plushome.lib.v3.InstallReferrerReceiver {
}
