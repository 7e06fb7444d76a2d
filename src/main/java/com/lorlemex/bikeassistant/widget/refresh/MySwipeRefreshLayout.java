/*
 * A SmartRefreshLayout that installs a Material header with a Bezier wave and a ball-pulse footer
 * in both constructors. It forwards pull-to-refresh and load-more gestures to a single
 * SimpleRefreshListener. The library listeners are registered only when setRefreshListener is
 * called, so until then the header and footer still show but nothing is notified.
 */
package com.lorlemex.bikeassistant.widget.refresh;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.lorlemex.bikeassistant.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MySwipeRefreshLayout extends SmartRefreshLayout {

    private SimpleRefreshListener listener;

    public MySwipeRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        MaterialHeader header = new MaterialHeader(context).setShowBezierWave(true);
        // The header's spinner takes the accent color, while its primary color matches the window
        // background so it blends with the page.
        header.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorAccent));
        header.setPrimaryColors(ContextCompat.getColor(context, R.color.windowBackground));
        setRefreshHeader(header);
        //设置 加载控件
        BallPulseFooter footer = new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale);
        footer.setPrimaryColors(ContextCompat.getColor(context, R.color.colorAccent));
        setRefreshFooter(footer);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        // Both callbacks read the listener field at the moment they run, so they always reach the
        // most recently set listener.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listener.onRefresh();
            }
        });
        setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                listener.onLoadMore();
            }
        });
    }

    public void setRefreshListener(SimpleRefreshListener listener) {
        this.listener = listener;
        // Each call registers new library listeners, replacing the ones from any earlier call.
        initListener();
    }
}
