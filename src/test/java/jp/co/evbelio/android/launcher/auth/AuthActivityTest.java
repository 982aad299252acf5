/*
 * Robolectric test that builds AuthActivity, advances the main looper by the duration_longer
 * resource, and expects the activity then to finish with RESULT_OK.
 */
package jp.co.evbelio.android.launcher.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import jp.co.evbelio.android.plus_theme.R;

/**
 * ロード画面を見せてから、PlusHome に認証の結果を返す。
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Test
    public void returnsOkAfterLoadingCover() {
        final AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The activity is still open right after setup, so the result is held back behind the
        // loading cover rather than returned at once.
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(activity.getResources().getInteger(R.integer.duration_longer)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
