/*
 * Shows the icons from IconsAdapter in an auto-fitting grid. When an icon is tapped, its bitmap
 * goes back to the caller in the "icon" extra and the activity finishes. A subclass picks the icon
 * list with setIconListResourceId, and must call it before super.onCreate, because onCreate reads
 * the id when it builds the adapter.
 */
package jp.co.evbelio.android.plushome.lib.v3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import jp.co.evbelio.android.plus_theme.R;
import jp.co.evbelio.android.plushome.lib.v3.util.Log;

public class PacksActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static final String TAG = PacksActivity.class.getName();

    /**
     * Vertical spacing is the column width divided by this value, using integer division. For
     * example, a 50px icon gives 16px.
     */
    private static final int VERTICAL_SPACING_SIZE_DENOMINATOR = 3;

    private int mIconListResourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iconpack);

        final Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        // Without an action bar, onCreate returns here and the grid never gets its adapter or
        // click listener.
        if (ab == null) {
            return;
        }
        ab.setDisplayShowTitleEnabled(true);

        GridView gridView = findViewById(R.id.icon_grid);

        // Columns have a fixed icon width, and any spare horizontal space is spread evenly between
        // them.
        gridView.setNumColumns(GridView.AUTO_FIT);
        int width = getResources().getDimensionPixelSize(R.dimen.icon_size_medium);
        gridView.setColumnWidth(width);
        gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        gridView.setVerticalSpacing(width / VERTICAL_SPACING_SIZE_DENOMINATOR);

        gridView.setOnItemClickListener(this);
        gridView.setAdapter(new IconsAdapter(this, width, mIconListResourceId));
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG);
        Intent intent = new Intent();
        Bitmap bitmap = null;
        // A failed lookup or cast is logged and treated as having no icon.
        try {
            bitmap = (Bitmap) parent.getAdapter().getItem(position);
        } catch (Exception e) {
            Log.e(TAG, e);
        }

        // A missing bitmap returns RESULT_CANCELED with an empty intent.
        if (bitmap == null) {
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra("icon", bitmap);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    protected void setIconListResourceId(int resourceId) {
        Log.d(TAG);
        mIconListResourceId = resourceId;
    }
}
