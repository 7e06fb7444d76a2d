/*
 * Shows a swipeable row of pages, each built by a new holder from the creator and given one data
 * item, with a row of dot images at the bottom marking the current item. setPages installs a new
 * BannerPagerAdapter through resetAdapter and rebuilds the dots. When looping, the adapter reports
 * LOOP_MULTIPLE copies of the data and starts in the middle, and every adapter position maps back
 * to a data index by modulo. Auto turning posts mTurningTask again and again on this view; a touch
 * stops it and lifting the finger restarts it, and detaching from the window stops it while
 * reattaching restarts it.
 */
package com.lorlemex.bikeassistant.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 显示由 CBViewHolderCreator 创建的页面，底部圆点指示器，可循环、可自动翻页（触摸时暂停）
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * 循环时适配器的页数为数据数的倍数，从中间开始显示
     */
    private static final int LOOP_MULTIPLE = 300;

    /**
     * 指示器的对齐方式
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    /**
     * One dot per data item, in data order; setPageIndicator fills the list and updateIndicator
     * changes the images.
     */
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();

    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private List<T> mDatas = new ArrayList<>();
    /**
     * Null until setPageIndicator is called; index 0 is the unselected image and index 1 the
     * selected one. It is kept so setPages can rebuild the dots for new data.
     */
    private int[] mIndicatorIds;
    private boolean canLoop = true;

    /**
     * turning is true while mTurningTask is posted. canTurn records that startTurning was called
     * at least once, so touch release and reattach know to resume. autoTurningTime is the delay
     * between turns in milliseconds.
     */
    private boolean turning;
    private boolean canTurn;
    private long autoTurningTime;

    /**
     * Each run moves one page and posts itself again, so turning stops only when the flag is
     * cleared or removeCallbacks drops the pending post.
     */
    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                int next = mViewPager.getCurrentItem() + 1;
                // next reaches the count on the last page, for example page 4 of 4 without loop or
                // page 1200 of 1200 with 4 looped items; resetAdapter then rebuilds the adapter
                // and jumps back to the start position.
                if (next >= mViewPager.getAdapter().getCount()) {
                    // 翻到适配器末尾时无动画回到起始位置
                    resetAdapter();
                } else {
                    mViewPager.setCurrentItem(next);
                }
                postDelayed(mTurningTask, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        // The pager fills the whole banner, and the dot row added after it draws on top, centred
        // at the bottom with a 10dp margin.
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(mIndicatorContainer, lp);

        // Every page change, whether from a swipe or from the turning task, updates the dots.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * 设置页面创建器和数据
     */
    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        // resetAdapter does nothing until a creator is set, so this is the first call that shows
        // pages.
        resetAdapter();
        // The dot count follows the data size, so dots set up earlier are rebuilt for the new
        // list.
        if (mIndicatorIds != null) {
            setPageIndicator(mIndicatorIds);
        }
        return this;
    }

    /**
     * 是否显示指示器圆点
     */
    public ConvenientBanner setPointViewVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 是否循环翻页
     */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        // Only a real change rebuilds the adapter, because rebuilding sends the pager back to its
        // start position.
        if (this.canLoop != canLoop) {
            this.canLoop = canLoop;
            resetAdapter();
        }
        return this;
    }

    /**
     * 设置指示器图片：ids[0] 未选中，ids[1] 选中
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        mIndicatorContainer.removeAllViews();
        mPointViews.clear();
        // With empty data the row stays empty, and updateIndicator then returns early.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicatorContainer.addView(point, lp);
            mPointViews.add(point);
        }
        // Marks the current item at once instead of waiting for the next page change.
        updateIndicator();
        return this;
    }

    /**
     * 设置指示器对齐方式
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mIndicatorContainer.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            lp.addRule(CENTER_HORIZONTAL);
        }
        mIndicatorContainer.setLayoutParams(lp);
        return this;
    }

    /**
     * 开始自动翻页
     *
     * @param autoTurningTime 翻页间隔（毫秒）
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Removing the pending post first means a restart never leaves two tasks posted, which
        // would turn pages twice as often.
        if (turning) {
            removeCallbacks(mTurningTask);
        }
        // canTurn stays true from here on, because stopTurning clears only turning; touch release
        // and reattach use it to resume.
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(mTurningTask, autoTurningTime);
        return this;
    }

    private void stopTurning() {
        turning = false;
        removeCallbacks(mTurningTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled at dispatch rather than in onTouchEvent, so the pause happens even when the
        // pager consumes the gesture. The event is still passed on unchanged.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // 触摸时暂停自动翻页
            if (canTurn) {
                stopTurning();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if startTurning was called before and no task is already posted, and it
        // reuses the last interval.
        if (canTurn && !turning) {
            startTurning(autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the post keeps the task from running while the view is off the window.
        stopTurning();
        super.onDetachedFromWindow();
    }

    private void resetAdapter() {
        // Without a creator the adapter could not build pages, so nothing happens before setPages.
        if (mHolderCreator == null) {
            return;
        }
        // A new adapter instance makes the pager drop and rebuild all page views with the current
        // data and canLoop.
        mViewPager.setAdapter(new BannerPagerAdapter());
        int start = 0;
        if (canLoop && mDatas.size() > 0) {
            // 从中间且对应第一条数据的位置开始，两边都能滑
            start = mDatas.size() * LOOP_MULTIPLE / 2;
        }
        // With 4 items, start is 4 * 300 / 2 = 600, and 600 % 4 = 0, so the first item shows with
        // 600 pages on either side. Without loop, or with no data, it starts at 0. Passing false
        // jumps to the position without animation.
        mViewPager.setCurrentItem(start, false);
        updateIndicator();
    }

    private int getRealPosition(int position) {
        // Maps an adapter position to a data index; with 3 items, position 301 gives 1. Empty data
        // gives 0 so the modulo never divides by zero.
        return mDatas.size() == 0 ? 0 : position % mDatas.size();
    }

    private void updateIndicator() {
        // Returns until both the indicator images and the dots exist.
        if (mIndicatorIds == null || mPointViews.isEmpty()) {
            return;
        }
        int current = getRealPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(i == current ? mIndicatorIds[1] : mIndicatorIds[0]);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density and truncates the result; at density 2,
        // dp(3) is 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 每页由 holder 创建并填充数据
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping reports 300 copies of the data, so a swipe rarely reaches either end. No
            // data gives 0 pages in both modes.
            return canLoop ? mDatas.size() * LOOP_MULTIPLE : mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = getRealPosition(position);
            // A new holder is made for each page. Its view is created first, then UpdateUI is
            // passed the mapped data index and that item.
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returned the view itself as the page key, so it can be removed
            // directly; isViewFromObject depends on the same identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
