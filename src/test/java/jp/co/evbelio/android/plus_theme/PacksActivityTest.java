/*
 * Robolectric test of PacksActivity. Its grid should hold one adapter item for each entry of the
 * icons string array. Clicking an item should finish the activity with RESULT_OK and a Bitmap in
 * the "icon" extra.
 */
package jp.co.evbelio.android.plus_theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * アイコンパックから一つ選び、その Bitmap を返す。
 */
@RunWith(RobolectricTestRunner.class)
public class PacksActivityTest {

    @Test
    public void returnsTappedIcon() {
        final PacksActivity activity = Robolectric.buildActivity(PacksActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());

        final GridView grid = activity.findViewById(R.id.icon_grid);
        assertEquals(activity.getResources().getStringArray(R.array.icons).length, grid.getAdapter().getCount());

        // Position 1 is the second grid item, so the icons array needs at least two entries for
        // this click to land on an item.
        shadowOf(grid).performItemClick(1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        final Bitmap icon = shadowOf(activity).getResultIntent().getParcelableExtra("icon");
        assertNotNull(icon);
        assertTrue(activity.isFinishing());
    }
}
