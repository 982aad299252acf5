/*
 * Tries to start one of the theme intents that Coordination supplies, and offers a market link for
 * the PlusHome package when none starts. next() walks those intents in order and stops at the
 * first one Starter.start reports as started, then finishes. Otherwise showMarketDialog opens an
 * alert. Its OK handler builds a referrer string from resources, this app's package name and any
 * UTM values saved in preferences. It then passes that string to Starter.startMarket and finishes.
 */
package jp.co.evbelio.android.plus_theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import jp.co.evbelio.android.plushome.lib.v3.Coordination;
import jp.co.evbelio.android.plushome.lib.v3.util.Log;
import jp.co.evbelio.android.plushome.lib.v3.util.Pref;
import jp.co.evbelio.android.plushome.lib.v3.util.Starter;

public class HomeInstallCheckActivity extends LoadingActivity {
    /**
     * デバッグログ用タグ。
     */
    public static final String TAG = HomeInstallCheckActivity.class.getName();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void next() {
        Log.d(TAG);

        // Stays false when the intent list is empty, which leads straight to the market dialog.
        boolean started = false;

        final Context applicationContext = getApplicationContext();

        for (final Intent intent : Coordination.getPlushomeThemeIntents(applicationContext)) {
            // Each attempt overwrites started, so the break is what keeps a success from being
            // replaced by a later failure.
            started = Starter.start(applicationContext, intent);
            if (started) {
                break;
            }
        }

        if (started) {
            finish();
        } else {
            // The activity stays open here; of the shown code, only the dialog's OK handler
            // finishes it.
            showMarketDialog();
        }
    }

    /**
     * マーケットを表示する確認ダイアログを表示する。
     */
    private void showMarketDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog_Alert)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.plushome_is_not_installed)
                .setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                final Context applicationContext = getApplicationContext();

                                // The base referrer is the configured referrer prefix followed by
                                // this app's package name.
                                String referrer = applicationContext.getString(R.string.url_market_referrer)
                                        + applicationContext.getPackageName();

                                final String storedReferrer =
                                        Pref.s(
                                                applicationContext,
                                                R.string.key_analytics_install_referrer
                                        );

                                // A missing or empty stored referrer leaves the base referrer
                                // unchanged, with no UTM values appended.
                                if (!TextUtils.isEmpty(storedReferrer)) {
                                    final Bundle params = InstallReferrerReceiver.createParams(applicationContext, storedReferrer);

                                    // Source, campaign and medium are appended in that fixed
                                    // order, each as its resource key followed by its value, and
                                    // each is skipped when empty; with only a source present the
                                    // result is base + source key + source.
                                    final String source = params.getString("utm_source");
                                    if (!TextUtils.isEmpty(source)) {
                                        referrer += applicationContext.getString(R.string.url_param_theme_source_key) + source;
                                    }

                                    final String campaign = params.getString("utm_campaign");
                                    if (!TextUtils.isEmpty(campaign)) {
                                        referrer += applicationContext.getString(R.string.url_param_theme_campaign_key) + campaign;
                                    }

                                    final String medium = params.getString("utm_medium");
                                    if (!TextUtils.isEmpty(medium)) {
                                        referrer += applicationContext.getString(R.string.url_param_theme_medium_key) + medium;
                                    }
                                }

                                Starter.startMarket(
                                        applicationContext,
                                        applicationContext.getString(R.string.plushome_package_name),
                                        referrer
                                );

                                // Finishes this activity after handing off to the market.
                                HomeInstallCheckActivity.this.finish();
                            }
                        }
                )
                .create()
                .show();
    }
}
