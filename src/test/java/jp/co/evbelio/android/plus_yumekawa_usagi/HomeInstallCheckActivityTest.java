/*
 * Robolectric tests for what HomeInstallCheckActivity does once its loading delay has passed. If
 * the first plushome_theme_packages component resolves, it starts that component with theme
 * extras. Otherwise it shows a dialog whose OK button opens the PlusHome listing by market URL, or
 * by web URL when nothing handles market links. The launch, clickOk and referrer helpers are
 * static so InstallReferrerReceiverTest can repeat the same steps. Each test registers components
 * on the shadow package manager before launching.
 */
package jp.co.evbelio.android.plus_yumekawa_usagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import jp.co.evbelio.android.plus_theme.R;

/**
 * ランチャーから起動し、PlusHome のテーマを開く、または PlusHome のインストールを促す。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInstallCheckActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** ランチャーとして起動し、ロード画面の後まで進める。 */
    static HomeInstallCheckActivity launch() {
        // setup runs create, start and resume. idleFor then runs the main-looper tasks posted
        // within duration_longer milliseconds, which is when the activity acts.
        final HomeInstallCheckActivity activity =
                Robolectric.buildActivity(HomeInstallCheckActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.duration_longer)));
        return activity;
    }

    /** ダイアログの OK を押し、開かれたインテントを返す。 */
    static Intent clickOk() {
        // getLatestDialog returns the most recent dialog, so this has to follow launch. The cast
        // expects an androidx AlertDialog.
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is drained so the click handler's work finishes before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String referrer(Application app) {
        // Gives the base referrer that market links carry: url_market_referrer followed by this
        // package name. InstallReferrerReceiverTest appends stored source and campaign parameters
        // to it.
        return app.getString(R.string.url_market_referrer) + app.getPackageName();
    }

    /** PlusHome のテーマ画面をパッケージマネージャに置く。 */
    private ComponentName installPlushomeTheme() {
        // Only the first plushome_theme_packages entry is installed, parsed as "package/class". It
        // gets an ACTION_MAIN filter so intent resolution can find it.
        final ComponentName theme = ComponentName.unflattenFromString(
                mApp.getResources().getStringArray(R.array.plushome_theme_packages)[0]);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(theme);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(theme, new IntentFilter(Intent.ACTION_MAIN));
        return theme;
    }

    @Test
    public void opensThemeInPlushome() {
        final ComponentName theme = installPlushomeTheme();

        final HomeInstallCheckActivity activity = launch();

        final Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(theme, started.getComponent());
        assertEquals(mApp.getPackageName(), started.getStringExtra("OPEN_THEME_PACKAGE"));
        assertEquals(mApp.getString(R.string.app_name), started.getStringExtra("OPEN_THEME_TITLE"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensThemeOnceAfterRestartDuringLoading() {
        final ComponentName theme = installPlushomeTheme();

        final ActivityController<HomeInstallCheckActivity> controller =
                Robolectric.buildActivity(HomeInstallCheckActivity.class).setup();
        // The activity goes through a full stop and a second resume before the delay runs out. The
        // two getNextStartedActivity calls below then expect exactly one started intent.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(mApp.getResources().getInteger(R.integer.duration_longer)));

        assertEquals(theme, shadowOf(mApp).getNextStartedActivity().getComponent());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void asksToInstallPlushomeFromMarket() {
        // This component answers ACTION_VIEW with the DEFAULT category and the market scheme, so a
        // market: URI resolves to it.
        final ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(store, filter);

        final HomeInstallCheckActivity activity = launch();
        final Intent started = clickOk();

        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(mApp.getString(R.string.url_market_app,
                mApp.getString(R.string.plushome_package_name), referrer(mApp)), started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensMarketInBrowserWithoutMarketApp() {
        // No market handler is registered in this test, so the activity falls back to the
        // url_market_web form.
        launch();
        final Intent started = clickOk();

        assertEquals(mApp.getString(R.string.url_market_web,
                mApp.getString(R.string.plushome_package_name), referrer(mApp)), started.getDataString());
    }
}
