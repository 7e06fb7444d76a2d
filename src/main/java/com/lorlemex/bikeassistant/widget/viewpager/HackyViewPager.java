/*
 * An IllegalArgumentException thrown while ViewPager decides whether to intercept a touch is
 * logged and treated as no interception. While isLocked is true, both touch paths return false, so
 * the pager does not page.
 */
package com.lorlemex.bikeassistant.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 配合 PhotoView 使用的ViewPager：图片缩放时多点触控可能让 ViewPager 抛出 IllegalArgumentException，这里捕获忽略
 */
public class HackyViewPager extends ViewPager {

    /**
     * 锁定时不能滑动翻页
     */
    private boolean isLocked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits before the superclass sees the event while locked.
        return !isLocked && super.onTouchEvent(ev);
    }

    public boolean isLocked() {
        return isLocked;
    }
}
