/*
 * Helpers that start view property animations right away. They cover FAB show and hide, which
 * combine rotation and scale, as well as alpha fades and scale zooms. clear tears down an
 * animator, and two listener adapters have empty callbacks so callers override only the ones they
 * need. fadeIn and fadeOut return their started animator, so a caller can stop it later with
 * clear. The other helpers keep no reference.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import jp.co.evbelio.android.plus_theme.R;

public final class Anim {

    public static final String TAG = Anim.class.getName();

    /**
     * Without animation, the view is simply made visible. With animation, the view spins from 180
     * to 360 degrees and grows from zero scale, over the animation_duration_fab resource time.
     */
    public static void showFab(Context context, View view, int delay, boolean isAnimation) {
        if (!isAnimation) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        Resources resources = context.getResources();

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", 180f, 360f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        );
        anim.setDuration(resources.getInteger(R.integer.animation_duration_fab));
        anim.setInterpolator(new FastOutSlowInInterpolator());
        // Visibility changes when the animation starts, not before. During a start delay the view
        // keeps its current visibility, so it does not flash at full size before it is scaled to
        // zero.
        anim.addListener(new Anim.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });

        // A zero or negative delay leaves the animator's default start delay in place.
        if (delay > 0) {
            anim.setStartDelay(delay);
        }
        anim.start();
    }

    public static void hideFab(Context context, View view, boolean isAnimation) {
        hideFab(context, view, isAnimation, null);
    }

    public static void hideFab(Context context, View view, boolean isAnimation,
                               Anim.AnimatorListener listener) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        if (!isAnimation) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        Resources resources = context.getResources();

        // The animated path never changes visibility. The view ends at zero scale, so a caller who
        // needs it INVISIBLE or GONE must do that in the listener.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", 0f, 180f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        );
        anim.setDuration(resources.getInteger(R.integer.animation_duration_fab));
        anim.setInterpolator(new FastOutSlowInInterpolator());
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
    }

    /**
     * The fades set no interpolator, so they use the animator's default, unlike the zoom and FAB
     * helpers. Alpha always starts from the fixed start value, whatever the view's current alpha
     * is.
     */
    private static ObjectAnimator getFadeInObject(View view, long duration, long delay,
                                                  final AnimatorListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        );
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        if (listener != null) {
            anim.addListener(listener);
        }
        return anim;
    }

    private static ObjectAnimator getFadeOutObject(View view, long duration, long delay,
                                                   final AnimatorListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        );
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        if (listener != null) {
            anim.addListener(listener);
        }
        return anim;
    }

    /**
     * Returns the started animator so the caller can cancel it with clear, for example before
     * starting a fade the other way.
     */
    public static ObjectAnimator fadeIn(View view, long duration, long delay,
                                        final AnimatorListener listener) {
        ObjectAnimator anim = getFadeInObject(view, duration, delay, listener);
        anim.start();
        return anim;
    }

    public static ObjectAnimator fadeOut(View view, long duration, long delay,
                                         final AnimatorListener listener) {
        ObjectAnimator anim = getFadeOutObject(view, duration, delay, listener);
        anim.start();
        return anim;
    }

    /**
     * Scales from zero to full size around the view's pivot. No animator is returned, so the
     * caller cannot cancel it.
     */
    public static void zoomIn(View view, long duration, long delay,
                              final AnimatorListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        );
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
    }

    public static void zoomOut(View view, long duration, long delay,
                               final AnimatorListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        );
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
    }

    /**
     * isStarted also covers an animator still waiting out its start delay. Canceling first lets
     * listeners get their cancel and end callbacks. The listeners are then removed, so a reused
     * animator does not fire old callbacks.
     */
    public static void clear(ValueAnimator anim) {
        if (anim == null) {
            return;
        }
        if (anim.isStarted() || anim.isRunning()) {
            anim.cancel();
        }
        anim.removeAllUpdateListeners();
        anim.removeAllListeners();
    }

    /**
     * An adapter for property animators that does nothing until a callback is overridden.
     */
    public static abstract class AnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) { }

        @Override
        public void onAnimationCancel(Animator animation) { }

        @Override
        public void onAnimationRepeat(Animator animation) { }
    }

    /**
     * The same empty adapter for view Animation callbacks.
     */
    public static abstract class AnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) { }

        @Override
        public void onAnimationRepeat(Animation animation) { }
    }
}
