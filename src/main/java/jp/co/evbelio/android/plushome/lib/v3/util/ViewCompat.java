/*
 * Static helpers that each pick an Android API by Build.VERSION.SDK_INT and fall back to older
 * calls on earlier releases. They cover removing listeners, setting backgrounds, tearing down view
 * trees and WebViews, measuring the display and system bars, placing compound drawables, and
 * creating view ids. unbindWithAllViews calls itself for each child and clears backgrounds through
 * setBackground. getSizeRange is package-private and feeds WallpaperLoader's wallpaper size
 * calculation. The only shared mutable state is viewIdGenerator, which only generateUniqueViewId
 * reads or writes.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.atomic.AtomicInteger;

import jp.co.evbelio.android.plus_theme.R;

/**
 * {@link android.view.View}に関連するユーティリティクラスです。
 *
 */
@SuppressWarnings("CanBeFinal")
public final class ViewCompat {

    /**
     * Log tag for destroyWebView. Its value is the fully qualified class name.
     */
    public final static String TAG = ViewCompat.class.getName();

    /**
     * Holds the next id to hand out before API 17. It starts at 1, so the first id returned is 1.
     * Because it is shared across threads, it only advances through compareAndSet.
     */
    private static final AtomicInteger viewIdGenerator = new AtomicInteger(1);

    private ViewCompat() {
    }

    @SuppressWarnings("deprecation")
    public static void removeGlobalOnLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists from API 16. Older releases only have the deprecated
        // spelling, which does the same removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View v, Drawable d) {
        // View.setBackground was added in API 16. Before that, setBackgroundDrawable is the only
        // setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

    public static boolean isDestroyed(Activity activity) {
        // A null activity counts as destroyed, so callers can skip UI work without a separate null
        // check.
        if (activity == null) {
            return true;
        }
        // The condition uses <= JELLY_BEAN, so API 16 and lower answer with isFinishing, because
        // Activity.isDestroyed only exists from API 17.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return activity.isFinishing();
        } else {
            return activity.isDestroyed();
        }
    }

    /**
     * View とその子 View に設定されたリスナや Drawable を再帰的に解放します。
     *
     * @param view 対象のView
     */
    public static void unbindWithAllViews(View view) {
        // Recursive calls also skip null children, so a null anywhere in the tree just ends that
        // branch.
        if (view == null) {
            return;
        }

        // ビューそのものにセットされたイベントリスナを全てリセット
        Drawable bg = view.getBackground();
        if (bg != null) {
            // The drawable's callback is detached so it no longer holds the view. A
            // FloatingActionButton keeps its background drawable and only loses the callback.
            bg.setCallback(null);
            if (!(view instanceof FloatingActionButton)) {
                setBackground(view, null);
            }
        }
        view.setOnFocusChangeListener(null);
        // AdapterView throws when setOnClickListener is called, so that view type is skipped here.
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        view.setOnCreateContextMenuListener(null);
        view.setOnKeyListener(null);
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
        view.removeCallbacks(null);

        Animation ani = view.getAnimation();
        // The listener is cleared before cancel, so cancelling fires no end callback into code
        // that is being torn down.
        if (ani != null) {
            ani.setAnimationListener(null);
            ani.cancel();
        }
        view.clearAnimation();

        // Each gated block below calls only setters that exist from that API level, so older
        // releases skip them instead of failing with a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setOnContextClickListener(null);
            view.setOnScrollChangeListener(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setStateListAnimator(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.setOnApplyWindowInsetsListener(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setOnHoverListener(null);
            view.setOnGenericMotionListener(null);
            view.setOnDragListener(null);
            view.setOnSystemUiVisibilityChangeListener(null);
            view.removeOnAttachStateChangeListener(null);
            view.removeOnLayoutChangeListener(null);
        }

        // The branches are exclusive. A ViewGroup is only recursed into, while TextView and
        // ImageView leaves also drop their own drawables.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            final int size = vg.getChildCount();
            for (int i = 0; i < size; i++) {
                View v = vg.getChildAt(i);
                if (v != null) {
                    unbindWithAllViews(v);
                }
            }

        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Drawable[] drawables = tv.getCompoundDrawables();
            if (drawables.length > 0) {
                for (Drawable d : drawables) {
                    if (d != null) {
                        d.setCallback(null);
                    }
                }
                // The callbacks are detached first, then all four compound slots are emptied so
                // the TextView stops referencing the drawables.
                tv.setCompoundDrawables(null, null, null, null);
            }

        } else if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            Drawable drawable = iv.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                // Clearing the image after detaching the callback leaves neither side referencing
                // the other.
                iv.setImageDrawable(null);
            }
        }
    }

    /**
     * WebViewのインスタンスを破棄(destroy)します。
     *
     * @param webView 対象のWebView
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        Log.d(TAG);
        // The order is: stop loading, detach the clients and listeners, remove child views, detach
        // from the parent, and only then call destroy. Any Throwable is logged and not rethrown,
        // so a failed teardown never reaches the caller.
        try {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setDownloadListener(null);
            webView.setOnHierarchyChangeListener(null);
            webView.setAnimation(null);

            webView.removeAllViews();
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
    }


    /**
     * ディスプレイの画面サイズをポイントとして取得します。
     *
     * @see ViewCompat#getSize(Display, Point)
     * @see ViewCompat#getSizeRange(Display)
     */
    public static Point getSize(Display display) {
        // Allocates the Point for callers that don't reuse one. The values come from the
        // two-argument overload.
        Point outSize = new Point();
        getSize(display, outSize);
        return outSize;
    }

    /**
     * ディスプレイの画面サイズをポイントとして取得します。
     *
     * @see ViewCompat#getSizeRange(Display)
     */
    public static void getSize(Display display, Point outSize) {
        // API 17 and later report the real size, including system bars. On API 16,
        // getCurrentSizeRange writes its largest size into outSize. API 13 to 15 use getSize, and
        // earlier releases read the deprecated width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(outSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            display.getCurrentSizeRange(new Point(), outSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(outSize);
        } else {
            outSize.x = display.getWidth();
            outSize.y = display.getHeight();
        }
    }

    /**
     * ディスプレイの画面サイズレンジをポイントペア（最小、最大）として取得します。
     *
     * @see ViewCompat#getSize(Display, Point)
     */
    static Pair<Point, Point> getSizeRange(Display display) {
        // Only the API 16 branch can return different min and max points. Every other branch
        // copies one measured size into both. WallpaperLoader takes the smaller side of first and
        // the larger side of second, so a real size of 1080x1920 gives 1080 and 1920.
        Point minSize = new Point();
        Point maxSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(minSize);
            maxSize = new Point(minSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxSize = new Point();
            display.getCurrentSizeRange(minSize, maxSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(minSize);
            maxSize = new Point(minSize);
        } else {
            minSize.x = display.getWidth();
            minSize.y = display.getHeight();
            maxSize = new Point(minSize);
        }
        return new Pair<>(minSize, maxSize);
    }

    /**
     * ステータスバーの高さを取得します。
     *
     * @param resources リソース
     * @return 高さ（ピクセル値）
     */
    public static int getStatusBarHeight(final Resources resources) {
        int statusBarHeight;
        // getIdentifier returns 0 when the platform defines no such dimen, and then the app's own
        // default dimen is used.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 取得できない場合のフォールバック
        if (resourceId == 0) {
            statusBarHeight = resources.getDimensionPixelSize(R.dimen.status_bar_height_default);
        } else {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * ナビゲーションバーの高さを取得します。
     *
     * @param resources リソース
     * @return 高さ（ピクセル値）
     */
    public static int getNavigationBarHeight(final Resources resources) {
        int navigationBarHeight = 0;
        // If the platform has no navigation_bar_height dimen, the result stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // 取得できない場合は0を返す
        if (resourceId != 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    /**
     * ディスプレイにナビゲーションバーが存在するかを調べます。<br>
     * 実サイズとアプリ領域のサイズの差が、縦横いずれかでナビゲーションバーの高さと一致するかで判定します。
     *
     * @param display ディスプレイ
     * @param resources リソース
     * @return ナビゲーションバーがある場合はtrue
     */
    public static boolean hasNavigationBarOnDisplay(Display display, final Resources resources) {

        // Example: real size 1080x1920, content 1080x1794 and bar height 126 give 1794 + 126 ==
        // 1920, so the result is true. In landscape the widths match instead. Below API 19 both
        // sizes come from the same call, so the sum can never equal the real size for a positive
        // height, and the result is false.
        Point realSize = new Point();
        getRealSize(display, realSize);
        Point contentSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(contentSize);
        } else {
            contentSize.x = display.getWidth();
            contentSize.y = display.getHeight();
        }
        int navigationBarHeightInActivity = getNavigationBarHeight(resources);
        return navigationBarHeightInActivity > 0
                && ((contentSize.x + navigationBarHeightInActivity == realSize.x) || (contentSize.y + navigationBarHeightInActivity == realSize.y));
    }

    /**
     * RealSizeを取得。<br>
     * Android 4.4 未満は getSize() を使用し、 RealSize相当の値は正確に取得できないので、
     * ステータスバー＋ナビゲーションバー 分 の差分のズレは許容範囲内とする
     *
     * @param display ディスプレイ
     * @param outSize 結果を格納するポイント
     */
    private static void getRealSize(Display display, Point outSize) {
        // From API 19 the full display size is read. Earlier releases return the app area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(outSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(outSize);
        } else {
            outSize.x = display.getWidth();
            outSize.y = display.getHeight();
        }
    }

    /**
     * 開始側の横に画像を設置します。
     *
     * @param textView TextView
     * @param drawable 設置するDrawableのリソース
     * @param useRTL RTLの場合はtrue
     */
    public static void setCompoundDrawablesToStart(TextView textView, Drawable drawable, boolean useRTL) {
        // The relative setter puts the drawable on the leading side for the current layout
        // direction and applies its intrinsic bounds. The older branch uses setCompoundDrawables,
        // which keeps the drawable's existing bounds, so the caller must set them, and useRTL
        // picks the right slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            if (useRTL) {
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * 終了側の横に画像を設置します。
     *
     * @see TextView#setCompoundDrawablesRelativeWithIntrinsicBounds
     *
     * @param textView TextView
     * @param drawable 設置するDrawableのリソース
     * @param useRTL RTLの場合はtrue
     */
    public static void setCompoundDrawablesToEnd(TextView textView, Drawable drawable, boolean useRTL) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The other three relative slots are read back and passed through unchanged, so only
            // the end slot (index 2) is replaced.
            Drawable[] compounds = textView.getCompoundDrawablesRelative();
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(compounds[0], compounds[1], drawable, compounds[3]);
        } else {
            Drawable[] compounds = textView.getCompoundDrawables();
            // Before API 17 the end side is chosen by hand: index 0 (left) when useRTL is true,
            // otherwise index 2 (right). The other slots are kept.
            if (useRTL) {
                textView.setCompoundDrawables(drawable, compounds[1], compounds[2], compounds[3]);
            } else {
                textView.setCompoundDrawables(compounds[0], compounds[1], drawable, compounds[3]);
            }
        }
    }

    /**
     * Lollipop以降でTextViewのタイプフェイスをリセットします。
     * @param textView The textview should be applied.
     */
    public static void resetTypeFace(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Typeface defaultTypefaceBeforeSetOnLollipop = null;
            // Passing a null Typeface makes the TextView fall back to its default typeface.
            // Releases before API 21 are left untouched.
            textView.setTypeface(defaultTypefaceBeforeSetOnLollipop);
        }
    }

    public static LayoutInflater getSelectableItemBackgroundInflater(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only before Lollipop, and only when the manufacturer string starts with the literal
            // in the check, is the Activity's own inflater returned. Every other case inflates
            // through the application context.
            if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith("sony")) {
                return activity.getLayoutInflater();
            }
        }
        return LayoutInflater.from(activity.getApplicationContext());
    }

    /**
     * Generate a value Id suitable for use in {@link android.view.View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     *
     */
    public static int generateViewId() {
        // View.generateViewId exists from API 17. Older releases use the local atomic counter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return generateUniqueViewId();
        }
        return View.generateViewId();
    }

    /**
     * Generate a unique id value, suitable for use in Layouts on older api level
     *
     * @return an id for use in a layout, that doesn't clash with any id that aapt may auto-generate
     */
    private static int generateUniqueViewId() {
        // This is a compare-and-set loop: read the value, compute its successor, and retry if
        // another thread changed the value in between. Example: when the counter holds 0x00FFFFFF,
        // that value is returned and 1 is stored, so ids stay within 1 to 0x00FFFFFF.
        for (;;) {
            final int result = viewIdGenerator.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the valid range.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (viewIdGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
