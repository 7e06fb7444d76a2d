/*
 * Provides an abstract fragment that shows a pull-to-refresh list and drives its paging. A pull
 * schedules a task that resets pageNo to 1 and calls the subclass's getData with code 101, and
 * reaching the bottom schedules one that raises pageNo and calls getData with 102. Replies come
 * back through success or failure with the same code; success parses them with the subclass's
 * getList and then replaces the items, appends a page or shows an empty view. initView builds the
 * list and takes the adapter from getAdapter, and initData then starts the first refresh, so
 * initView must run first.
 */
package com.lorlemex.bikeassistant.base.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.base.inter.IRecyclerRefreshLoad;
import com.lorlemex.bikeassistant.base.listener.OnItemClickListener;
import com.lorlemex.bikeassistant.base.listener.OnItemLongClickListener;
import com.lorlemex.bikeassistant.base.listener.RecyclerViewScrollerListener;
import com.lorlemex.bikeassistant.other.refresh.RefreshRecyclerView;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.widget.divider.SpaceItemDecoration;

import java.util.ArrayList;

/**
 * 列表界面基类
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment implements IRecyclerRefreshLoad<T>, RefreshRecyclerView.LoadingListener {

    /**
     * RefreshRecyclerView实例,供子类获取
     */
    @Bind(R.id.refresh_recyclerview)
    protected RefreshRecyclerView refreshRecyclerView;

    /**
     * RefreshRecyclerView的父布局
     */
    @Bind(R.id.refresh_recyclerview_rela)
    protected RelativeLayout refresh_recyclerview_rela;

    /**
     * RefreshRecyclerView的空布局
     */
    private View emptyView;

    /**
     * 当前的页数,用于分页查询
     */
    protected int pageNo = 1;

    /**
     * 子类填充的适配器
     */
    private BaseRecyclerAdapter<T> adapter;

    /**
     * Codes 101 and 102 are the ones refreshRunnable and loadMoreRunnable pass to getData; any
     * other code only reaches the superclass. The spinner is stopped before parsing, so it ends
     * even when the reply holds no items.
     */
    @Override
    public void success(int requestCode, String responseString) {
        super.success(requestCode, responseString);
        switch (requestCode) {
            case 101:
                // unbind sets this field to null, so a reply that arrives late must not touch it.
                if (null != refreshRecyclerView) {
                    refreshRecyclerView.refreshComplete();
                }
                // A refresh replaces the whole list: old items are cleared before the new page is
                // set, and when NullUtil rejects the page the list stays cleared and setEmptyView
                // runs instead.
                ArrayList<T> tlist = getList(requestCode, responseString);
                clear();
                if (NullUtil.isNotNull(tlist)) {
                    adapter.setList(tlist);
                } else {
                    setEmptyView();
                }
                // Runs whether or not items came back, so a subclass sees every successful
                // refresh.
                onRefreshSuccess();
                break;
            case 102:
                if (null != refreshRecyclerView) {
                    refreshRecyclerView.loadMoreComplete();
                }
                ArrayList<T> reslist = getList(requestCode, responseString);
                if (NullUtil.isNotNull(reslist)) {
                    // The isStaggeredGridLayout hook picks between the adapter's loadList and
                    // addList for an extra page.
                    if (isStaggeredGridLayout()) {
                        adapter.loadList(reslist);
                    } else {
                        adapter.addList(reslist);
                    }
                } else if (null != refreshRecyclerView) {
                    refreshRecyclerView.setNoMore(true);
                }
                onLoadMoreSuccess();
                break;
        }
    }

    /**
     * A failed refresh only stops the spinner and keeps the items already shown; a failed
     * load-more also marks the list as having no more pages, and pageNo stays at the value the
     * runnable set.
     */
    @Override
    public void failure(int requestCode, String errorString) {
        super.failure(requestCode, errorString);
        switch (requestCode) {
            case 101:
                if (null != refreshRecyclerView) {
                    refreshRecyclerView.refreshComplete();
                }
                break;
            case 102:
                if (null != refreshRecyclerView) {
                    refreshRecyclerView.loadMoreComplete();
                    refreshRecyclerView.setNoMore(true);
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Falls back to a lookup in rootView when binding has not filled the field, so the layout
        // must contain R.id.refresh_recyclerview either way.
        if (refreshRecyclerView == null) {
            refreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.refresh_recyclerview);
        }

        //初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // A vertical LinearLayoutManager is always installed here; isStaggeredGridLayout does not
        // change it.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshRecyclerView.setLayoutManager(layoutManager);

        refreshRecyclerView.setRefreshProgressStyle(22);
        refreshRecyclerView.setLoadingMoreProgressStyle(22);
        refreshRecyclerView.setArrowImageView(R.mipmap.icon_pulltorefresh);

        // The loading view is centred over the list in the parent RelativeLayout and also set as
        // the list's empty view. Because getLoadingView is called three times, an override has to
        // return the same view on each call for both steps to use one view.
        if (getLoadingView() != null) {
            RelativeLayout.LayoutParams relaparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relaparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            refresh_recyclerview_rela.addView(getLoadingView(), relaparams);
            refreshRecyclerView.setEmptyView(getLoadingView());
        }

        //查找按钮
        View btn_top = rootView.findViewById(R.id.btn_top);
        // Only layouts containing R.id.btn_top get the scroll listener, and its callback calls
        // onRefresh, which schedules a new first-page load.
        if (btn_top != null) //监听滑动事件
            refreshRecyclerView.addOnScrollListener(new RecyclerViewScrollerListener(refreshRecyclerView, btn_top, new SCallBackNoParams() {
                @Override
                public void onCallBack() {
                    onRefresh();
                }
            }));

        //添加头布局
        if (getHeadViewLayoutId() != 0) {
            // A header id of 0 means no header; otherwise the header is inflated against the list
            // without attaching, given full width, added, and handed to initHeadView for the
            // subclass to fill.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(context).inflate(getHeadViewLayoutId(), refreshRecyclerView, false);
            view.setLayoutParams(layoutParams);
            refreshRecyclerView.addHeaderView(view);
            initHeadView(view);
        }

        //设置间距样式
        if (getDividerHeight() != 0)
            refreshRecyclerView.addItemDecoration(new SpaceItemDecoration(DipUtil.dip2px(context, getDividerHeight())));

        //加载更多相关监听
        refreshRecyclerView.setLoadingListener(this);
        //设置是否支持触底加载更多
        refreshRecyclerView.setLoadingMoreEnabled(isSupportLoadmore());

        //初始化适配器
        if (adapter == null) {
            // The adapter is created only once, so if initView runs again the same adapter, still
            // holding its items, is set on the list.
            adapter = getAdapter();
        }
        refreshRecyclerView.setAdapter(adapter);
        // Both click hooks reduce the adapter's callbacks to a position and are wired only when
        // the matching is-set hook returns true at this point.
        if (isSetItemClick()) {//设置点击相关事件
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onListItemClick(position);
                }
            });
        }
        if (isSetItemLongClick()) {//设置长按相关事件
            adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {
                    onListItemLongClick(position);
                }
            });
        }

    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load, so it needs the refreshRecyclerView that initView prepared.
        refresh();
    }

    /**
     * 初始化首次加载数据
     */
    protected void refresh() {
        refreshRecyclerView.refresh();
    }

    /**
     * 当触发下拉刷新时的回调
     */
    @Override
    public void onRefresh() {
        // Both triggers wait 400 ms before requesting, posted on the list view; onDestroy removes
        // whichever task is still pending.
        refreshRecyclerView.postDelayed(refreshRunnable, 400);
    }

    /**
     * 当触发上拉加载更多的回调
     */
    @Override
    public void onLoadMore() {
        refreshRecyclerView.postDelayed(loadMoreRunnable, 400);
    }

    /**
     * 执行刷新的任务
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Setting pageNo before getData lets the subclass read the page to request; after a
            // refresh and two load-mores pageNo is 3.
            pageNo = 1;//刷新当前页码改变
            getData(101);
        }
    };

    /**
     * 执行加载更多的任务
     */
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            pageNo++;//加载更多当前页码改变
            getData(102);
        }
    };

    /**
     * 当销毁的时候,取消当前的回调函数
     */
    @Override
    public void onDestroy() {
        // The tasks were posted on the list view, so removing them there keeps a pending request
        // from starting after destruction.
        if (null != refreshRecyclerView) {
            if (refreshRunnable != null) {
                refreshRecyclerView.removeCallbacks(refreshRunnable);
            }
            if (loadMoreRunnable != null) {
                refreshRecyclerView.removeCallbacks(loadMoreRunnable);
            }
        }
        super.onDestroy();
    }

    /**
     * 刷新请求成功后需要处理的回调方法
     */
    public void onRefreshSuccess() {
    }

    /**
     * 加载更多请求成功后需要处理的回调方法
     */
    public void onLoadMoreSuccess() {
    }

    //-------------------------------------------获取控制样式的数据（可由子类重写修改）-------------------------------------------

    /**
     * 是否支持触底加载更多
     */
    public boolean isSupportLoadmore() {
        // Read once in initView; a later change in the answer has no effect until initView runs
        // again.
        return true;
    }

    /**
     * 是否启用列表项的点击事件
     */
    public boolean isSetItemClick() {
        // Like the other is-set hooks, read once in initView when listeners are wired.
        return true;
    }

    /**
     * 列表项点击事件处理
     *
     * @param position 点击的位置
     */
    public void onListItemClick(int position) {
    }

    /**
     * 是否启用列表项的长按事件
     */
    public boolean isSetItemLongClick() {
        return false;
    }

    /**
     * 列表项长按事件处理
     *
     * @param position 长按的位置
     */
    public void onListItemLongClick(int position) {
    }


    /**
     * 获取加载视图
     *
     * @return 加载视图
     */
    public View getLoadingView() {
        return null;
    }

    //-------------------------------------------获取控制空view信息的数据（可由子类重写修改）-------------------------------------------

    /**
     * 获取空布局显示文字的ID
     *
     * @return 空布局显示文字的ID
     */
    public int getEmptyTextId() {
        // A non-zero text id is what lets setEmptyView build the default empty layout when
        // getEmptyView returns null.
        return 0;
    }

    /**
     * 获取空视图
     *
     * @return 空视图
     */
    public View getEmptyView() {
        // A non-null view here takes priority over the default layout and is set as the list's
        // empty view without being added to the parent layout.
        return null;
    }

    /**
     * 获取空视图img图片
     *
     * @return 空视图img图片
     */
    public int getEmptyImgId() {
        return 0;
    }

    /**
     * 空视图是否显示操作按钮
     *
     * @return 空视图是否显示操作按钮
     */
    public boolean isShowEmptyButton() {
        return false;
    }

    /**
     * 空视图显示操作按钮文字的ID
     *
     * @return 空视图显示操作按钮文字的ID
     */
    public int getEmptyButtonTextId() {
        return 0;
    }

    /**
     * 当点击空视图操作按钮后的回调方法
     */
    public void onEmptyButtonClick() {

    }

    /**
     * 当数据请求成功后数据为空的处理
     */
    public void setEmptyView() {
        {
            // The default empty layout is built at most once: emptyView is kept, so later empty
            // refreshes skip this branch and leave the earlier view in place.
            if (refreshRecyclerView != null) {
                if (getEmptyView() != null) {
                    refreshRecyclerView.setEmptyView(getEmptyView());
                } else if (getEmptyTextId() != 0 && emptyView == null) {
                    // The decor view only supplies layout parameters for inflation; attach is
                    // false and the view is added to refresh_recyclerview_rela further down.
                    emptyView = LayoutInflater.from(context).inflate(R.layout.public_empty_view, (ViewGroup) context.getWindow().getDecorView(), false);
                    TextView empty_text = (TextView) emptyView.findViewById(R.id.tv_empty_text);
                    empty_text.setText(getEmptyTextId());
                    //设置背景图片,若存在的话
                    if (getEmptyImgId() != 0) {
                        ImageView img_empty_icon = (ImageView) emptyView.findViewById(R.id.img_empty_icon);
                        img_empty_icon.setBackgroundResource(getEmptyImgId());
                    }
                    // The button is made visible only here, and its click is passed to
                    // onEmptyButtonClick.
                    if (isShowEmptyButton()) {
                        Button btn_empty = (Button) emptyView.findViewById(R.id.btn_empty);
                        btn_empty.setVisibility(View.VISIBLE);
                        btn_empty.setText(getEmptyButtonTextId());
                        btn_empty.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onEmptyButtonClick();
                            }
                        });
                    }
                    // The empty layout fills the parent RelativeLayout and sits over the list.
                    RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    relparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    refresh_recyclerview_rela.addView(emptyView, relparams);
                    refreshRecyclerView.setEmptyView(emptyView);
                }
            }
        }
    }

    /**
     * 获取间距
     *
     * @return 间距高度dp
     */
    public float getDividerHeight() {
        return 0;
    }

    /**
     * 获取头布局layoutId
     *
     * @return 头布局layoutId
     */
    public int getHeadViewLayoutId() {
        // A value of 0 means no header is added.
        return 0;
    }

    /**
     * 初始化头布局
     *
     * @param headview
     */
    public void initHeadView(View headview) {

    }

    /**
     * These helpers pass straight to the adapter, so they may only be used after initView has
     * created it.
     */
    public void setList(ArrayList<T> result) {
        adapter.setList(result);
    }

    public void addStart(T item) {
        adapter.addStart(item);
    }

    public void remove(T item) {
        adapter.remove(item);
    }

    public T getListItem(int position) {
        return adapter.getListItem(position);
    }

    public ArrayList<T> getList() {
        return adapter.getList();
    }

    public void clear() {
        adapter.clear();
    }

    public void mNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否是瀑布流
     */
    public boolean isStaggeredGridLayout() {
        // Consulted only when a load-more page with items arrives.
        return false;
    }
}
