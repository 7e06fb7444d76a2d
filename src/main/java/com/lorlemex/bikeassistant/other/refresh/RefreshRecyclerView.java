/*
 * A RecyclerView with pull-to-refresh, load-more, extra header views and an empty view. setAdapter
 * wraps the caller's adapter in WrapAdapter, and DataObserver forwards the inner adapter's change
 * notifications, shifted by the rows placed before the items. onTouchEvent resizes RefreshHeader
 * while position 0 is laid out and, on release, calls onRefresh when releaseAction reports a new
 * refresh. Dragging up at the bottom, or scrolling down, runs loadMoreIfAtEnd. That method sets
 * isLoadingData, which blocks further onLoadMore calls until the caller calls loadMoreComplete,
 * setNoMore or refreshComplete.
 */
package com.lorlemex.bikeassistant.other.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlemex.bikeassistant.other.refresh.indicator.BaseIndicatorController;
import com.lorlemex.bikeassistant.other.refresh.indicator.SemiCircleSpinIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新、上拉加载更多、添加头布局和空布局的RecyclerView。
 * 适配器被包装为：刷新头（位置0） + 头布局 + 数据项 + 加载更多脚布局，数据项的位置和notify调用保持原适配器的位置。
 */
public class RefreshRecyclerView extends RecyclerView {

    /**
     * 系统 ProgressBar 样式，其它样式都使用转圈的半圆指示器
     */
    private static final int PROGRESS_STYLE_SYS = -1;

    /**
     * 下拉距离与头部展开高度的比例
     */
    private static final float DRAG_RATE = 2f;

    /**
     * These types are used for the special rows. Header view i gets TYPE_HEADER_START + i, so the
     * second header view uses type 10003. An inner view type equal to one of these values is
     * created here as the matching special view.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_START = 10002;

    /**
     * Each view is used directly as a holder's itemView, so a given view is shown in one row only.
     */
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    /**
     * Created once in the constructor. WrapAdapter hands these same instances to its holders.
     */
    private RefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFooter;
    private View mEmptyView;

    /**
     * mInnerAdapter is the caller's adapter and is watched by mDataObserver. mWrapAdapter is the
     * adapter actually set on the superclass.
     */
    private Adapter mInnerAdapter;
    private WrapAdapter mWrapAdapter;
    private final AdapterDataObserver mDataObserver = new DataObserver();

    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set to true just before onLoadMore is called, and cleared only by loadMoreComplete or
     * setNoMore (refreshComplete calls setNoMore(false)).
     */
    private boolean isLoadingData = false;
    private boolean isNoMore = false;

    /**
     * -1 means no gesture is being tracked. Raw screen coordinates keep the deltas independent of
     * where this view sits.
     */
    private float mLastY = -1;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFooter = new LoadingMoreFooter(context);
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 刷新头的加载指示器样式，-1 为系统 ProgressBar
     */
    public void setRefreshProgressStyle(int style) {
        // Every value other than -1 gives the same semicircle spinner.
        mRefreshHeader.setProgressStyle(style);
    }

    /**
     * 加载更多脚布局的加载指示器样式，-1 为系统 ProgressBar
     */
    public void setLoadingMoreProgressStyle(int style) {
        mFooter.setProgressStyle(style);
    }

    /**
     * 设置下拉刷新箭头图片
     */
    public void setArrowImageView(int resId) {
        // The arrow has no image until this is called.
        mRefreshHeader.mArrow.setImageResource(resId);
    }

    /**
     * 设置空布局，由调用者添加到父布局中，这里只在数据为空时显示、不为空时隐藏
     */
    public void setEmptyView(View emptyView) {
        // The previous empty view is hidden, because checkEmpty only updates the current one.
        if (mEmptyView != null && mEmptyView != emptyView) {
            mEmptyView.setVisibility(GONE);
        }
        mEmptyView = emptyView;
        // Does nothing until an adapter is set.
        checkEmpty();
    }

    /**
     * 添加头布局，显示在刷新头之下、数据项之上
     */
    public void addHeaderView(View view) {
        // getOffset reads this list live, so views added before setAdapter also appear.
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        // Returning early avoids a full rebind when nothing changes.
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            // The footer row is added or removed, so the item count changes by one and a full
            // refresh is needed.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示刷新状态并回调onRefresh
     */
    public void refresh() {
        // With pull refresh disabled, only the callback runs and the header stays collapsed.
        if (pullRefreshEnabled) {
            scrollToPosition(0);
            mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            // The header stays open until refreshComplete is called.
            mRefreshHeader.smoothScrollTo(mRefreshHeader.mMeasuredHeight);
        }
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    /**
     * 刷新完成，同时重置“没有更多”状态
     */
    public void refreshComplete() {
        // When refreshing, the header shows the done text for 200 ms and then collapses.
        // setNoMore(false) then re-enables load-more.
        mRefreshHeader.refreshComplete();
        setNoMore(false);
    }

    /**
     * 加载更多完成
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        // Keeps the "no more" text visible if setNoMore(true) was called while a load was running.
        mFooter.setState(isNoMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * 设置是否没有更多数据，没有更多时不再触发加载更多
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFooter.setState(noMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first keeps the old adapter's changes from reaching the new wrapper.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        // With a null adapter the empty view is left as it was, because checkEmpty needs an inner
        // adapter.
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        checkEmpty();
    }

    /**
     * 刷新头和加载更多脚布局不参与间距等装饰
     */
    @Override
    public void addItemDecoration(ItemDecoration decor, int index) {
        // Each decoration is stored wrapped. The header and footer get zero offsets, while drawing
        // passes through unchanged.
        super.addItemDecoration(new SkipSpecialDecoration(decor), index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event, so the start point is recorded even when a child
        // takes the down event and onTouchEvent only gets the later moves.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a move that arrives after the reset on up, which then gives a delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. For example, a 40 px drag grows the header
                // by 20 px because DRAG_RATE is 2.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // 上拉到底：列表不能再滚动（包括第一页不满一屏）时也加载更多
                if (deltaY < 0 && !canScrollVertically(1)) {
                    loadMoreIfAtEnd();
                }
                if (pullRefreshEnabled && isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // 头部展开中由头部消费滑动，列表不滚动
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.mState < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the value makes the next gesture start fresh.
                mLastY = -1;
                if (pullRefreshEnabled && isOnTop()) {
                    // releaseAction returns true only on the move into refreshing, so releasing
                    // during an ongoing refresh does not call onRefresh again.
                    if (mRefreshHeader.releaseAction() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only scrolling toward the end checks for load-more.
        if (dy > 0) {
            loadMoreIfAtEnd();
        }
    }

    /**
     * 最后一个数据项可见、且没有在加载或刷新时加载更多
     */
    private void loadMoreIfAtEnd() {
        // mState >= STATE_REFRESHING also covers STATE_DONE, so load-more waits until the header
        // has fully reset.
        if (mLoadingListener == null || !loadingMoreEnabled || isLoadingData || isNoMore
                || mRefreshHeader.mState >= RefreshHeader.STATE_REFRESHING || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate one slot per span. The largest
            // position over all spans is used.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = positions[0];
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            // Layout managers other than these two never trigger load-more.
            return;
        }
        // 最后一个数据项（脚布局之前）可见时加载更多
        if (lastVisible >= mWrapAdapter.getItemCount() - 2) {
            // The flag and footer state are set before the callback, so a listener that finishes
            // synchronously and calls loadMoreComplete leaves the correct state.
            isLoadingData = true;
            mFooter.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * 刷新头已布局在列表中，即列表滑到了顶部
     */
    private boolean isOnTop() {
        // The header has a parent only while position 0 is laid out. Once it scrolls away and is
        // detached, this returns false.
        return mRefreshHeader.getParent() != null;
    }

    /**
     * 原适配器没有数据时显示空布局
     */
    private void checkEmpty() {
        // Only the inner adapter's items are counted; header views do not keep the empty view
        // hidden.
        if (mEmptyView != null && mInnerAdapter != null) {
            mEmptyView.setVisibility(mInnerAdapter.getItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    private int dp(float value) {
        // The result is truncated to whole pixels. For example, 60 dp at density 2 gives 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 按样式创建加载指示器
     */
    private View createProgressView(Context context, int style) {
        if (style == PROGRESS_STYLE_SYS) {
            return new ProgressBar(context);
        }
        return new IndicatorView(context, new SemiCircleSpinIndicator());
    }

    /**
     * 把原适配器的变化转发给包装适配器，位置加上刷新头和头布局的偏移
     */
    private class DataObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Shifts positions past the refresh header and header views. For example, inner
            // position 3 with two header views becomes 3 + 3 = 6.
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getOffset(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getOffset(), itemCount, payload);
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getOffset(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getOffset(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A single move maps directly. A multi-item range falls back to a full refresh,
            // because notifyItemMoved moves only one item.
            if (itemCount == 1) {
                int offset = mWrapAdapter.getOffset();
                mWrapAdapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
            } else {
                mWrapAdapter.notifyDataSetChanged();
            }
            checkEmpty();
        }
    }

    /**
     * 包装适配器：刷新头 + 头布局 + 原适配器数据项 + 加载更多脚布局（启用加载更多时）
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            this.mAdapter = adapter;
        }

        /**
         * 第一个数据项在包装适配器中的位置
         */
        int getOffset() {
            // One row for the refresh header plus one row per header view.
            return 1 + mHeaderViews.size();
        }

        private boolean isFooter(int position) {
            // The footer row exists only while load-more is enabled.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // For example, two header views, five items and load-more enabled give 3 + 5 + 1 = 9
            // rows.
            return getOffset() + mAdapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getOffset()) {
                // Position 1 maps to TYPE_HEADER_START, so the type offset equals the index in
                // mHeaderViews.
                return TYPE_HEADER_START + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // Inner types pass through unchanged, so the inner adapter's onCreateViewHolder
            // receives its own types.
            return mAdapter.getItemViewType(position - getOffset());
        }

        @Override
        public long getItemId(int position) {
            if (position >= getOffset() && !isFooter(position)) {
                return mAdapter.getItemId(position - getOffset());
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFooter);
            }
            // The range check lets types above the header range fall through to the inner adapter.
            if (viewType >= TYPE_HEADER_START && viewType - TYPE_HEADER_START < mHeaderViews.size()) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_START));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Special rows have nothing to bind; only their staggered-grid layout params are set.
            if (holder instanceof SimpleViewHolder) {
                setFullSpan(holder.itemView);
                return;
            }
            // The inner adapter always receives its own zero-based positions.
            mAdapter.onBindViewHolder(holder, position - getOffset());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof SimpleViewHolder) {
                setFullSpan(holder.itemView);
                return;
            }
            mAdapter.onBindViewHolder(holder, position - getOffset(), payloads);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Only holders created by the inner adapter are passed back to it.
            if (!(holder instanceof SimpleViewHolder)) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        /**
         * 瀑布流中刷新头、头布局和脚布局占满一行
         */
        private void setFullSpan(View itemView) {
            // Only StaggeredGridLayoutManager uses full-span params; other layouts are left
            // untouched.
            if (!(getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                return;
            }
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams slp;
            // Existing params are reused. Otherwise the width and height are copied, or
            // match-parent by wrap-content is used when no params are set.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            } else if (lp != null) {
                slp = new StaggeredGridLayoutManager.LayoutParams(lp.width, lp.height);
            } else {
                slp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            slp.setFullSpan(true);
            itemView.setLayoutParams(slp);
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 包装外部添加的装饰，刷新头和脚布局不加间距
     */
    private class SkipSpecialDecoration extends ItemDecoration {

        private final ItemDecoration mDecoration;

        SkipSpecialDecoration(ItemDecoration decoration) {
            this.mDecoration = decoration;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Only the refresh header and footer get zero offsets; added header views still get
            // the wrapped decoration's offsets.
            if (view == mRefreshHeader || view == mFooter) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            mDecoration.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            mDecoration.onDraw(c, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            mDecoration.onDrawOver(c, parent, state);
        }
    }

    /**
     * 下拉刷新头：高度随下拉变化，内容（箭头/加载指示器 + 状态文字）贴底显示
     */
    private class RefreshHeader extends LinearLayout {

        /**
         * The numeric order matters: code compares states with < and >=, where 0 and 1 are drag
         * states, and 2 and 3 block load-more and stop the header from consuming touches.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        /**
         * 60 dp. This is both the pull distance needed to refresh and the header height while
         * refreshing.
         */
        final int mMeasuredHeight;
        int mState = STATE_NORMAL;
        final ImageView mArrow;
        private final FrameLayout mProgressContainer;
        private View mProgressView;
        private final TextView mStatusText;
        private ValueAnimator mAnimator;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            // The header starts at height 0. The visible height is the layout param height.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

            mMeasuredHeight = dp(60);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            // The content keeps a fixed 60 dp height and is aligned to the bottom, so pulling
            // reveals it from the bottom up.
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMeasuredHeight));

            FrameLayout iconLayout = new FrameLayout(context);
            content.addView(iconLayout, new LayoutParams(dp(30), dp(30)));
            mArrow = new ImageView(context);
            mArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconLayout.addView(mArrow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mProgressContainer = new FrameLayout(context);
            mProgressContainer.setVisibility(GONE);
            iconLayout.addView(mProgressContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setProgressStyle(PROGRESS_STYLE_SYS);

            mStatusText = new TextView(context);
            mStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mStatusText.setTextColor(Color.GRAY);
            LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = dp(10);
            content.addView(mStatusText, textParams);
            // mState is already STATE_NORMAL here; the empty text lets this first call get past
            // setState's early return.
            setState(STATE_NORMAL);
        }

        void setProgressStyle(int style) {
            mProgressContainer.removeAllViews();
            mProgressView = createProgressView(getContext(), style);
            mProgressContainer.addView(mProgressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setState(int state) {
            // Skips repeat calls with the same state during a drag, so the arrow animation is not
            // restarted on every move.
            if (state == mState && mStatusText.getText().length() > 0) {
                return;
            }
            switch (state) {
                case STATE_NORMAL:
                    mArrow.setVisibility(VISIBLE);
                    mProgressContainer.setVisibility(GONE);
                    mArrow.animate().rotation(0).setDuration(180).start();
                    mStatusText.setText("下拉刷新");
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    mArrow.setVisibility(VISIBLE);
                    mProgressContainer.setVisibility(GONE);
                    mArrow.animate().rotation(180).setDuration(180).start();
                    mStatusText.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    mArrow.clearAnimation();
                    mArrow.setVisibility(INVISIBLE);
                    mProgressContainer.setVisibility(VISIBLE);
                    mStatusText.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    mArrow.setVisibility(INVISIBLE);
                    mProgressContainer.setVisibility(GONE);
                    mStatusText.setText("刷新完成");
                    break;
            }
            mState = state;
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                return;
            }
            // Negative heights are clamped to 0.
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        /**
         * 下拉过程中改变高度和状态
         */
        void onMove(float delta) {
            // Only a downward drag opens a collapsed header; once it is open, upward drags shrink
            // it. For example, at height 0 a delta of -5 is ignored.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                // Only the two drag states switch here; refreshing and done are left alone.
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    // For example, at density 2 the threshold is 120 px: a height of 130 gives
                    // STATE_RELEASE_TO_REFRESH, and 100 gives STATE_NORMAL.
                    setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * 松手：超过头部高度则进入刷新状态，返回是否需要回调刷新
         */
        boolean releaseAction() {
            boolean startRefresh = false;
            int height = getVisibleHeight();
            if (height > mMeasuredHeight && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                startRefresh = true;
            }
            if (mState == STATE_REFRESHING) {
                // While refreshing, the header settles at full height if it was pulled past it or
                // refresh just began; otherwise it stays at the partial height it was dragged to.
                smoothScrollTo(height > mMeasuredHeight || startRefresh ? mMeasuredHeight : height);
            } else {
                smoothScrollTo(0);
            }
            return startRefresh;
        }

        void refreshComplete() {
            if (mState != STATE_REFRESHING) {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
                return;
            }
            setState(STATE_DONE);
            // The done text stays for 200 ms. During that time mState is STATE_DONE, which still
            // blocks load-more.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0);
                    setState(STATE_NORMAL);
                }
            }, 200);
        }

        void smoothScrollTo(int destHeight) {
            // Cancelling first keeps two animators from setting the height at once.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            // Animates from the current height, whatever the drag left, over 300 ms.
            mAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((int) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }
    }

    /**
     * 加载更多脚布局：加载中显示指示器和文字，没有更多时显示文字，完成时隐藏
     */
    private class LoadingMoreFooter extends LinearLayout {

        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        private final LinearLayout mContent;
        private final FrameLayout mProgressContainer;
        private final TextView mText;

        LoadingMoreFooter(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // With wrap-content height, the footer takes no space when its content is GONE in the
            // complete state.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            mContent.setMinimumHeight(dp(40));
            addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mProgressContainer = new FrameLayout(context);
            mContent.addView(mProgressContainer, new LayoutParams(dp(20), dp(20)));
            setProgressStyle(PROGRESS_STYLE_SYS);

            mText = new TextView(context);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mText.setTextColor(Color.GRAY);
            LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = dp(10);
            mContent.addView(mText, textParams);
            setState(STATE_COMPLETE);
        }

        void setProgressStyle(int style) {
            mProgressContainer.removeAllViews();
            mProgressContainer.addView(createProgressView(getContext(), style),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    mContent.setVisibility(VISIBLE);
                    mProgressContainer.setVisibility(VISIBLE);
                    mText.setText("正在加载...");
                    break;
                case STATE_NO_MORE:
                    mContent.setVisibility(VISIBLE);
                    mProgressContainer.setVisibility(GONE);
                    mText.setText("没有更多了");
                    break;
                // STATE_COMPLETE and any unknown value hide the content.
                default:
                    mContent.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * 显示 BaseIndicatorController 的加载指示器，可见时播放动画
     */
    private static class IndicatorView extends View {

        private final BaseIndicatorController mController;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorView(Context context, BaseIndicatorController controller) {
            super(context);
            mController = controller;
            mController.setTarget(this);
            // An opaque grey, shared with the controller as its fill paint.
            mPaint.setColor(0xffb5b5b5);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // All drawing is done by the controller, using this view's paint.
            mController.draw(canvas, mPaint);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            updateAnimation();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            mController.stopAnimation();
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            updateAnimation();
        }

        private void updateAnimation() {
            // isShown is false when this view or any ancestor is hidden, so hiding the footer
            // content or the progress container stops the animation through onVisibilityChanged.
            if (isAttachedToWindow() && isShown()) {
                mController.startAnimation();
            } else {
                mController.stopAnimation();
            }
        }
    }
}
