/*
 * Keeps a row of text tabs in sync with a ViewPager. bindViewPager builds one equal-width tab per
 * title and registers this view as the pager's page-change listener. From then on onPageScrolled
 * stores the current page and scroll fraction; scrollToCurrentTab uses them to centre the tab and
 * onDraw uses them to slide the indicator between tabs, while onPageSelected only recolours the
 * tab texts. Tab clicks go back through the pager, so every page change, swiped or tapped, reaches
 * the tabs through the same callbacks.
 */
package com.lorlemex.bikeassistant.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlemex.bikeassistant.R;

import java.util.ArrayList;

/**
 * 与ViewPager联动的滑动标签栏：每页一个标签（页标题），选中标签文字变色，下方指示条随页面滑动
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Sole child of the scroll view; its children are the tab TextViews in page order, which the
     * index-based lookups rely on.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private final int mUnselectedColor;

    private ViewPager mViewPager;
    /**
     * Left-hand page of the current scroll, as reported by onPageScrolled; it can exceed the tab
     * count, which onDraw checks.
     */
    private int mCurrentTab;
    /**
     * Fraction 0..1 of the way from mCurrentTab towards the next page.
     */
    private float mCurrentPositionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the container to the view's width, so the weighted tabs share
        // that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicatorHeight = dp(2);
        mSelectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        mUnselectedColor = ContextCompat.getColor(context, R.color.textColorPrimary);
        mIndicatorPaint.setColor(mSelectedColor);
    }

    /**
     * 关联ViewPager，标签标题取自其适配器的 getPageTitle（需先设置适配器）
     */
    public void setViewPager(ViewPager viewPager) {
        // The adapter must already be set. Its count and titles are read once here, so later
        // adapter changes don't rebuild the tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        bindViewPager(viewPager, titles);
    }

    /**
     * 用给定的 Fragment 列表为ViewPager创建适配器并关联，标题与 Fragment 按下标对应
     */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity, ArrayList<Fragment> fragments) {
        // Tabs are built from titles while pages come from fragments, and the two are paired by
        // index.
        viewPager.setAdapter(new InnerPagerAdapter(activity.getSupportFragmentManager(), fragments, titles));
        bindViewPager(viewPager, titles);
    }

    private void bindViewPager(ViewPager viewPager, String[] titles) {
        // Detaching from the previous pager stops a rebind from receiving scroll events from two
        // pagers.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page with no offset, so the first draw is right before
        // any scroll event arrives.
        mCurrentTab = viewPager.getCurrentItem();
        mCurrentPositionOffset = 0;

        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        updateTabSelection(mCurrentTab);
        invalidate();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(dp(10), 0, dp(10), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only changes the page; the colours and indicator follow from the listener
                // callbacks this triggers.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        // 标签平分宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        mTabsContainer.addView(tab, lp);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? mSelectedColor : mUnselectedColor);
        }
    }

    /**
     * 让当前标签滚动到可见位置
     */
    private void scrollToCurrentTab() {
        if (mTabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        // Centres the tab in the view. Example: view 300px wide, tab left 400 and width 100,
        // offset 0.5 gives 400 + 50 - 100 = 350. HorizontalScrollView clamps scrollTo to its
        // scroll range.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while a swipe moves and settles, so the scroll position and indicator
        // follow the page.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the text colours change here; the indicator position comes from onPageScrolled.
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit mode, or an empty or too-short tab row, leaves nothing to draw; the last check
        // covers a pager with more pages than titles.
        if (isInEditMode() || mTabsContainer.getChildCount() == 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        // 指示条位于当前标签下方，滑动时向下一个标签插值
        View currentTab = mTabsContainer.getChildAt(mCurrentTab);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        if (mCurrentPositionOffset > 0f && mCurrentTab < mTabsContainer.getChildCount() - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentTab + 1);
            // Linear interpolation: current tab spanning 0..100, next tab 100..200 and offset 0.25
            // give an indicator from 25 to 125.
            left += mCurrentPositionOffset * (nextTab.getLeft() - left);
            right += mCurrentPositionOffset * (nextTab.getRight() - right);
        }
        int paddingLeft = getPaddingLeft();
        int height = getHeight();
        // The strip is mIndicatorHeight pixels tall along the bottom edge. Tab positions are
        // relative to the container, so the left padding is added.
        canvas.drawRect(paddingLeft + left, height - mIndicatorHeight, paddingLeft + right, height, mIndicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Fragment 列表与标题对应的适配器
     */
    private static class InnerPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the given instances rather than creating new fragments.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list, not from titles.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
