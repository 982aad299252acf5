/*
 * Exposes the shared theme install-check activity under this app's own package.
 */
package jp.co.evbelio.android.plus_yumekawa_usagi;

public class HomeInstallCheckActivity extends jp.co.evbelio.android.plus_theme.HomeInstallCheckActivity {
}
