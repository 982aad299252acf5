/*
 * Robolectric test whose cast checks that the manifest's application is this library's
 * Application. It expects getFirebaseAnalytics to return null because analytics logging is off
 * under the test configuration.
 */
package jp.co.evbelio.android.plushome.lib.v3;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * マニフェストのアプリケーションクラスで起動し、解析が無効なら Firebase を始めない。
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsWithoutFirebaseWhenLogDisabled() {
        final Application app = (Application) RuntimeEnvironment.getApplication();

        assertNull(app.getFirebaseAnalytics());
    }
}
