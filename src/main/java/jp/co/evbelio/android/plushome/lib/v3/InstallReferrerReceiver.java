/*
 * Handles a broadcast that carries a referrer string. The string is decoded, passed through the
 * editReferrer hook for subclasses, and then sent one of two ways. When the
 * analytics_log_event_enable resource is true it is logged as an install event, with its query
 * pairs as parameters. Otherwise it is kept in preferences instead.
 */
package jp.co.evbelio.android.plushome.lib.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import jp.co.evbelio.android.plus_theme.R;
import jp.co.evbelio.android.plushome.lib.v3.util.Analyzer;
import jp.co.evbelio.android.plushome.lib.v3.util.Pref;
import jp.co.evbelio.android.plushome.lib.v3.web.Api;

public abstract class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String EXTRA_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String referrer = Api.decode(intent.getStringExtra(EXTRA_REFERRER));
        referrer = editReferrer(context, referrer);
        // A null or empty referrer after editing is dropped, so nothing is logged or saved.
        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        // 有効時のみトラッキングする
        if (context.getResources().getBoolean(R.bool.analytics_log_event_enable)) {
            track(context, referrer);
        } else  {
            save(context, referrer);
        }
    }

    private void track(Context context, String referrer) {
        Analyzer.logWithParams(context, R.string.analytics_event_home_install,
                createParams(context, referrer));
    }

    private void save(Context context, String referrer) {
        Pref.set(context, R.string.key_analytics_install_referrer, referrer);
    }

    /**
     * The referrer is split on "&" and then on "="; the referrer must not be null. For example,
     * "a=1&x&b=2=3" gives {a=1, b=2}: a piece with no "=" is skipped, text after a second "=" is
     * lost, and a repeated key overwrites the earlier one.
     */
    public static Bundle createParams(Context context, String referrer) {
        Bundle params = new Bundle();
        String[] result = referrer.split("&");
        for (String element : result) {
            String[] keyvalue = element.split("=");
            if (keyvalue.length >= 2) {
                params.putString(keyvalue[0], keyvalue[1]);
            }
        }
        return params;
    }

    /**
     * Subclasses override this to rewrite the referrer. Returning null or empty cancels both
     * tracking and saving.
     */
    protected String editReferrer(Context context, String referrer) {
        return referrer;
    }
}
