/*
 * Runs a pull-to-refresh list screen: initView configures the RefreshRecyclerView, adapter,
 * header, divider and click listeners; initData starts the first refresh. The widget's onRefresh
 * and onLoadMore post delayed runnables that set pageNo and call getData with request code 101 or
 * 102. Results come back through success and failure, which stop the matching indicator and then
 * replace or append the adapter's rows, or show an empty view or mark the list as finished.
 * Subclasses change behaviour by overriding the hook methods, whose defaults are shown here.
 */
package com.lorlemex.bikeassistant.base.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 带有RecyclerView的基础Activity
 */
public abstract class BaseRecyclerActivity<T> extends BaseActivity implements IRecyclerRefreshLoad<T>, RefreshRecyclerView.LoadingListener {

    @Bind(R.id.refresh_recyclerview_rela)
    protected RelativeLayout refresh_recyclerview_rela;

    @Bind(R.id.refresh_recyclerview)
    protected RefreshRecyclerView refreshRecyclerView;

    /**
     * Created once in initView through getAdapter and reused afterwards; addStart, remove,
     * getListItem, getList and clear all dereference it, so they need initView to have run first.
     */
    private BaseRecyclerAdapter<T> adapter;

    /**
     * Reset to 1 before each refresh request and incremented before each load-more request, so a
     * refresh followed by two load-mores requests pages 1, 2, 3.
     */
    protected int pageNo = 1;//当前页数

    /**
     * Built at most once from public_empty_view; the null check in setEmptyView stops later empty
     * results from inflating and adding a second copy.
     */
    private View emptyView;

    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        switch (requestCode) {
            case 101://刷新数据
                // The refresh indicator is stopped before parsing, so it stops whether or not the
                // result has rows. The field is null once the view binder has unbound it.
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.refreshComplete();
                }
                ArrayList<T> list = getList(requestCode, data);
                // Clearing before the null check means an empty refresh result also removes the
                // old rows instead of leaving stale ones.
                clear();
                if (NullUtil.isNotNull(list)) {
                    adapter.setList(list);
                } else {
                    setEmptyView();
                }
                // The hook fires after the rows or empty view are set, on both branches.
                onRefreshSuccess();
                break;
            case 102://加载更多
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.loadMoreComplete();
                }
                ArrayList<T> loadmoreList = getList(requestCode, data);
                // A non-empty page is appended; an empty or null page tells the widget there are
                // no more pages, so load-more stops.
                if (NullUtil.isNotNull(loadmoreList)) {
                    adapter.addList(loadmoreList);
                } else if (refreshRecyclerView != null) {
                    refreshRecyclerView.setNoMore(true);
                }
                onLoadMoreSuccess();
                break;
        }
    }

    /**
     * 刷新回调
     */
    public void onRefreshSuccess() {

    }

    /**
     * 加载回调
     */
    public void onLoadMoreSuccess() {

    }

    @Override
    public void failure(int requestCode, String errorMsg) {
        super.failure(requestCode, errorMsg);
        switch (requestCode) {
            case 101://刷新数据
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.refreshComplete();
                }
                break;
            case 102://加载更多
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.loadMoreComplete();
                    refreshRecyclerView.setNoMore(true);
                }
                break;
        }
    }


    @Override
    public void initView() {
        super.initView();
        if (refreshRecyclerView == null)
            refreshRecyclerView = (RefreshRecyclerView) findViewById(R.id.refresh_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshRecyclerView.setLayoutManager(linearLayoutManager);
        refreshRecyclerView.setRefreshProgressStyle(22);
        refreshRecyclerView.setLoadingMoreProgressStyle(22);
        refreshRecyclerView.setArrowImageView(R.mipmap.icon_pulltorefresh);
        // getLoadingView is called three times here, so an override must return the same instance
        // each call or the view added to the layout differs from the one set as the empty view.
        if (getLoadingView() != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            refresh_recyclerview_rela.addView(getLoadingView(), lp);
            refreshRecyclerView.setEmptyView(getLoadingView());
        }
        // btn_top is optional; when present, its scroll listener gets a callback that reruns
        // onRefresh.
        View btn_top = findViewById(R.id.btn_top);
        if (btn_top != null)
            refreshRecyclerView.addOnScrollListener(new RecyclerViewScrollerListener(refreshRecyclerView, btn_top, new SCallBackNoParams() {
                @Override
                public void onCallBack() {
                    onRefresh();
                }
            }));
        if (getHeadViewLayoutId() != 0) {
            // The list is passed as parent only to get layout params (attach is false); the view
            // is then added as a header and handed to initHeadView.
            View view = LayoutInflater.from(context).inflate(getHeadViewLayoutId(), refreshRecyclerView, false);
            refreshRecyclerView.addHeaderView(view);
            initHeadView(view);
        }
        if (getDividerHeight() != 0) {
            // The height from getDividerHeight is converted by DipUtil.dip2px before it reaches
            // SpaceItemDecoration; a value of 0 adds no decoration.
            refreshRecyclerView.addItemDecoration(new SpaceItemDecoration(DipUtil.dip2px(context, getDividerHeight())));
        }
        refreshRecyclerView.setLoadingListener(this);
        refreshRecyclerView.setLoadingMoreEnabled(isSupportLoadmore());
        // Keeping an existing adapter lets a second initView call reuse the same rows.
        if (adapter == null)
            adapter = getAdapter();
        refreshRecyclerView.setAdapter(adapter);
        // Both listeners forward only the position to the overridable hooks.
        if (isSetItemClick()) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onListItemClick(position);
                }
            });
        }
        if (isSetItemLongClick()) {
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
        // Runs after super.initData so the first page loads as soon as the screen starts.
        refresh();
    }

    /**
     * 手动调用，刷新数据
     */
    protected void refresh() {
        refreshRecyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Posting a single shared Runnable, 600 ms later, lets onDestroy cancel a pending request
        // with removeCallbacks.
        refreshRecyclerView.postDelayed(refreshRunnable, 600);
    }


    @Override
    public void onLoadMore() {
        refreshRecyclerView.postDelayed(loadMoreRunnable, 600);
    }

    /**
     * 刷新数据
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Page 1 is set before the request so getData(101) always fetches the first page.
            pageNo = 1;
            getData(101);
        }
    };

    /**
     * 加载更多
     */
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Incremented before the request, so after the first page loadMore asks for page 2.
            pageNo++;
            getData(102);
        }
    };

    @Override
    protected void onDestroy() {
        // Pending delayed runnables are removed before super.onDestroy so no request starts after
        // the screen is gone.
        if (refreshRecyclerView != null) {
            if (refreshRunnable != null)
                refreshRecyclerView.removeCallbacks(refreshRunnable);
            if (loadMoreRunnable != null)
                refreshRecyclerView.removeCallbacks(loadMoreRunnable);
        }
        super.onDestroy();
    }

    /**
     * Load-more is on by default; initView reads this once when configuring the widget.
     */
    public boolean isSupportLoadmore() {
        return true;
    }

    public boolean isSetItemClick() {
        return true;
    }

    public void onListItemClick(int position) {

    }

    public boolean isSetItemLongClick() {
        return false;
    }

    public void onListItemLongClick(int position) {

    }

    /**
     * The default null means no loading view is added or set as the empty view.
     */
    public View getLoadingView() {
        return null;
    }

    public int getEmptyTextId() {
        return 0;
    }

    public View getEmptyView() {
        return null;
    }

    public int getEmptyImgId() {
        return 0;
    }

    public boolean isShowEmptyButton() {
        return false;
    }

    public int getEmptyButtonTextId() {
        return 0;
    }

    public void onEmptyButtonClick() {

    }

    /**
     * A custom getEmptyView wins; otherwise the built-in layout is built only when getEmptyTextId
     * is non-zero and none exists yet; with neither, nothing changes. The else-if belongs to the
     * inner if.
     */
    public void setEmptyView() {
        if (refreshRecyclerView != null)
            if (getEmptyView() != null) {
                refreshRecyclerView.setEmptyView(getEmptyView());
            } else if (getEmptyTextId() != 0 && emptyView == null) {
                // The decor view is used only to resolve layout params; the view is attached to
                // refresh_recyclerview_rela below.
                emptyView = LayoutInflater.from(context).inflate(R.layout.public_empty_view, (ViewGroup) context.getWindow().getDecorView(), false);
                TextView tv = ((TextView) emptyView.findViewById(R.id.tv_empty_text));
                tv.setText(getEmptyTextId());
                // An image id of 0 keeps the layout's own icon.
                if (getEmptyImgId() != 0) {
                    ImageView img = ((ImageView) emptyView.findViewById(R.id.img_empty_icon));
                    img.setBackgroundResource(getEmptyImgId());
                }
                // The button text and click handling are set only when isShowEmptyButton returns
                // true, so getEmptyButtonTextId is read only in that case.
                if (isShowEmptyButton()) {
                    Button btn = ((Button) emptyView.findViewById(R.id.btn_empty));
                    btn.setVisibility(View.VISIBLE);
                    btn.setText(getEmptyButtonTextId());
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onEmptyButtonClick();
                        }
                    });
                }

                // Fills the RelativeLayout that also holds the list before being registered as the
                // widget's empty view.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                refresh_recyclerview_rela.addView(emptyView, lp);
                refreshRecyclerView.setEmptyView(emptyView);
            }
    }

    /**
     * Height in dp; 0 skips the item decoration in initView.
     */
    public float getDividerHeight() {
        return 0;
    }

    /**
     * 0 means no header is inflated and initHeadView is never called.
     */
    public int getHeadViewLayoutId() {
        return 0;
    }

    public void initHeadView(View headview) {

    }

    /**
     * 添加一个HeadView
     *
     * @param headView 头部view
     */
    public void addHeadView(View headView) {
        // Needs refreshRecyclerView, so call it after initView.
        refreshRecyclerView.addHeaderView(headView);
    }

    /**
     * 在集合头部添加一个item
     *
     * @param t
     */
    public void addStart(T t) {
        // Delegates to the adapter, which exists only after initView.
        adapter.addStart(t);
    }

    /**
     * 根据item在列表中的位置remove掉一个item
     *
     * @param position ,item在列表中的位置
     */
    public void remove(int position) {
        adapter.remove(position);
    }

    /**
     * 根据在列表中的位置获取item
     *
     * @param position ,item在列表中的位置
     * @return listItem
     */
    public T getListItem(int position) {
        return adapter.getListItem(position);
    }

    /**
     * 获取本界面的List
     *
     * @return List
     */
    public ArrayList<T> getList() {
        return adapter.getList();
    }

    /**
     * Empties the adapter; success calls it before loading each refreshed page.
     */
    public void clear() {
        adapter.clear();
    }
}
