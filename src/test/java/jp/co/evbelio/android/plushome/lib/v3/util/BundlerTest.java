/*
 * Checks Bundler.b. A key missing from the new bundle is read from the original, even when the new
 * bundle holds other keys. A key present in the new bundle wins, even when its value is false.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 新しい Bundle に無い値は元の Bundle から読む。
 */
@RunWith(RobolectricTestRunner.class)
public class BundlerTest {

    @Test
    public void booleanFallsBackToOriginalBundleOnlyWithoutKey() {
        final Bundle newBundle = new Bundle();
        newBundle.putInt("other", 1);
        final Bundle origBundle = new Bundle();
        origBundle.putBoolean("key", true);
        assertTrue(Bundler.b(newBundle, origBundle, "key", false));

        newBundle.putBoolean("key", false);
        assertFalse(Bundler.b(newBundle, origBundle, "key", true));
    }
}
