/*
 * Supplies a list or grid with square icon views built from drawables named in a string-array
 * resource. The constructor resolves each name to a drawable id once and keeps only the names it
 * finds. getView then shows the drawable at a position, and getItem decodes the same drawable into
 * a new Bitmap on every call.
 */
package jp.co.evbelio.android.plushome.lib.v3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.co.evbelio.android.plushome.lib.v3.util.Log;

class IconsAdapter extends BaseAdapter {

    public static final String TAG = IconsAdapter.class.getName();

    private final Context mContext;
    private int mIconSize;
    private final ArrayList<Integer> mThumbnailIds;

    IconsAdapter(Context context, int iconSize, int iconListResourceId) {
        Log.d(TAG);
        mContext = context;
        mIconSize = iconSize;
        mThumbnailIds = new ArrayList<>();
        loadIcons(iconListResourceId);
    }

    public int getCount() {
        return mThumbnailIds.size();
    }

    public Object getItem(int position) {
        // ARGB_8888 asks for full 32-bit colour with alpha; a new Bitmap is decoded on each call
        // and nothing is cached.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeResource(mContext.getResources(), mThumbnailIds.get(position),
                    options);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(TAG);
        ImageView imageView;

        // Recycled views already carry the square layout params, so only new views need them set;
        // the cast assumes the parent recycles only views made here.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mIconSize, mIconSize));
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(mThumbnailIds.get(position));
        imageView.setContentDescription("icon" + position);

        return imageView;
    }

    private void loadIcons(int iconListResourceId) {
        Log.d(TAG);
        String packageName = mContext.getPackageName();
        Resources res = mContext.getResources();
        addIcons(res, packageName, iconListResourceId);
    }

    private void addIcons(Resources res, String packageName, int iconListResourceId) {
        Log.d(TAG);
        String[] iconNames = res.getStringArray(iconListResourceId);

        for (String iconName : iconNames) {
            int id = res.getIdentifier(iconName, "drawable", packageName);
            // getIdentifier returns 0 for an unknown name, so missing drawables are dropped and
            // later positions shift down; for example, the names [a, missing, b] give two items.
            if (id != 0) {
                mThumbnailIds.add(id);
            }
        }
    }
}
