/*
 * Wraps nineoldandroids ViewPropertyAnimator for slide animations that share one
 * accelerate-decelerate interpolator and a 250 ms duration. ridingInBtnAnimation slides two
 * buttons apart or back together and switches which buttons are visible at the right moment, using
 * callbacks from the pause button's animation.
 */
package com.lorlemex.bikeassistant.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 动画帮助类
 */
public class AnimationUtil {

    /**
     * Interpolators are stateless, so every call shares the same instances.
     */
    private static final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private static final Interpolator mInterpolatorAccelerate = new AccelerateInterpolator();
    private static final Interpolator mInterpolatorDecelerate = new DecelerateInterpolator();

    /**
     * Returns the animator so the caller can attach a listener or change it before it starts on
     * the next frame; translationY returns nothing.
     */
    public static ViewPropertyAnimator translationX(View view, int value) {
        return ViewPropertyAnimator.animate(view)
                .setInterpolator(mInterpolator)
                .setDuration(250)
                .translationX(value);
    }

    public static void translationY(View view, int value) {
        ViewPropertyAnimator.animate(view)
                .setInterpolator(mInterpolator)
                .setDuration(250)
                .translationY(value);
    }

    /**
     * 骑行界面按钮的动画
     *
     * @param over     结束按钮
     * @param pause    暂停按钮
     * @param restart  重新开始按钮
     * @param visible  是否显示 true-显示
     * @param distance 按钮移动距离
     */
    public static void ridingInBtnAnimation(final View over, final View pause,
                                            final View restart, final boolean visible,
                                            int distance) {
        ViewPropertyAnimator animateOver = ViewPropertyAnimator.animate(over);
        ViewPropertyAnimator animatePause = ViewPropertyAnimator.animate(pause);

        // Showing moves both buttons back to 0; hiding moves them to opposite sides, so a distance
        // of 200 puts over at +200 px and pause at -200 px.
        animateOver.setInterpolator(mInterpolator).setDuration(250).translationX(visible ? 0 : distance);
        animatePause.setInterpolator(mInterpolator).setDuration(250).translationX(visible ? 0 : -distance);
        // Only pause gets a listener; both animations share the same duration and interpolator, so
        // its start and end also mark those of over.
        animatePause.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When showing, the buttons become visible before they slide in, and restart is
                // hidden at once.
                if (visible) {
                    over.setVisibility(View.VISIBLE);
                    pause.setVisibility(View.VISIBLE);
                    restart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When hiding, the buttons are removed only after the slide-out finishes, and
                // restart then appears in their place.
                if (!visible) {
                    over.setVisibility(View.GONE);
                    pause.setVisibility(View.GONE);
                    restart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

}
