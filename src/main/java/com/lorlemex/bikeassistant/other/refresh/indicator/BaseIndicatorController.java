/*
 * Base for loading-indicator drawers: a subclass is bound to a View with setTarget, draws within
 * that View's size, and builds animators whose updates redraw it through postInvalidate. setTarget
 * must be called before getWidth, getHeight or postInvalidate, because all three dereference the
 * target. The animator list is built once, lazily, and then shared by startAnimation and
 * stopAnimation.
 */
package com.lorlemex.bikeassistant.other.refresh.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载指示器的绘制和动画控制基类，子类在目标 View 的尺寸内绘制，并创建作用于目标 View 的动画
 */
public abstract class BaseIndicatorController {

    private View mTarget;

    private List<Animator> mAnimators;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    /**
     * 绘制指示器
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * 创建（并启动）指示器动画
     */
    public abstract List<Animator> createAnimation();

    /**
     * 开始动画：第一次调用时创建，之后重新启动已有的动画
     */
    public void startAnimation() {
        // createAnimation runs only on the first start; later starts reuse the same list, so a
        // subclass cannot expect its animators to be rebuilt.
        if (mAnimators == null) {
            mAnimators = createAnimation();
        }
        for (Animator animator : mAnimators) {
            // Skipping animators that are already started keeps a repeated call from restarting
            // one midway.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Nothing exists before the first start, so stopping at that point does nothing.
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            animator.cancel();
        }
    }
}
