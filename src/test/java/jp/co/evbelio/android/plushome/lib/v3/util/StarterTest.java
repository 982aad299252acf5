/*
 * Robolectric test that calls Starter.startDefaultLauncherChooser from a set-up PacksActivity. It
 * expects a true return and a started ACTION_MAIN intent with CATEGORY_HOME. DummyLauncher should
 * be left disabled afterwards.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.evbelio.android.plus_theme.PacksActivity;
import jp.co.evbelio.android.plushome.lib.v3.DummyLauncher;

/**
 * 既定のホームアプリを選ぶインテントを出し、ダミーランチャを無効に戻す。
 */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {

    @Test
    public void startsHomeChooserAndDisablesDummyLauncher() {
        final Application app = RuntimeEnvironment.getApplication();
        final Activity activity = Robolectric.buildActivity(PacksActivity.class).setup().get();

        assertTrue(Starter.startDefaultLauncherChooser(activity));

        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        // Reading the setting after the call shows that enabling the dummy launcher while the home
        // intent went out has been undone.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, DummyLauncher.class)));
    }
}
