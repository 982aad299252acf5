/*
 * Robolectric tests that send INSTALL_REFERRER broadcasts to the app and read the stored value
 * from default shared preferences under key_analytics_install_referrer. One test then launches
 * HomeInstallCheckActivity through HomeInstallCheckActivityTest's helpers, checking that the
 * stored source and campaign reach the web market URL. createParams is also tested directly for
 * how it splits a referrer string.
 */
package jp.co.evbelio.android.plus_yumekawa_usagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.evbelio.android.plus_theme.InstallReferrerReceiver;
import jp.co.evbelio.android.plus_theme.R;

/**
 * INSTALL_REFERRER のブロードキャストでリファラーを保存し、マーケットのリンクに載せる。
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    private static final String ACTION = "com.android.vending.INSTALL_REFERRER";

    private final Application mApp = RuntimeEnvironment.getApplication();

    private String receive(final Intent intent) {
        mApp.sendBroadcast(intent);
        // Idling runs the registered receiver before the preference is read. A null result means
        // nothing was stored.
        shadowOf(Looper.getMainLooper()).idle();
        return PreferenceManager.getDefaultSharedPreferences(mApp)
                .getString(mApp.getString(R.string.key_analytics_install_referrer), null);
    }

    @Test
    public void keepsReferrerForMarketLink() {
        // The extra arrives URL-encoded, and the stored value is the decoded form: %3D becomes =
        // and %26 becomes &.
        assertEquals("utm_source=site&utm_campaign=spring", receive(
                new Intent(ACTION).putExtra("referrer", "utm_source%3Dsite%26utm_campaign%3Dspring")));

        HomeInstallCheckActivityTest.launch();
        final Intent market = HomeInstallCheckActivityTest.clickOk();

        final String referrer = HomeInstallCheckActivityTest.referrer(mApp)
                + mApp.getString(R.string.url_param_theme_source_key) + "site"
                + mApp.getString(R.string.url_param_theme_campaign_key) + "spring";
        assertEquals(mApp.getString(R.string.url_market_web,
                mApp.getString(R.string.plushome_package_name), referrer), market.getDataString());
    }

    @Test
    public void keepsNothingWithoutReferrer() {
        assertNull(receive(new Intent(ACTION)));
        assertNull(receive(new Intent(ACTION).putExtra("referrer", "")));
    }

    @Test
    public void createParamsSkipsPairsWithoutValue() {
        // Of the four &-separated pairs, "plain" has no '=' and "utm_medium=" has an empty value,
        // so both are dropped. "a=b" yields the value "a", so the part after the second '=' is
        // lost.
        final Bundle params = InstallReferrerReceiver.createParams(mApp, "utm_source=site&plain&utm_medium=&utm_campaign=a=b");

        assertEquals("site", params.getString("utm_source"));
        assertEquals("a", params.getString("utm_campaign"));
        assertEquals(2, params.size());
    }
}
