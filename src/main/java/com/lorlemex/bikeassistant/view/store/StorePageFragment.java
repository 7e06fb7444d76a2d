/*
 * Lists the official stores of one shop platform and opens the chosen store after a confirmation
 * dialog. getInstance puts the tab type in the fragment arguments. onCreate reads it back and
 * builds a fixed local list, type 0 from the Tmall arrays and type 1 from the JD arrays, and
 * initView shows that list with refresh and paging turned off. Nothing is loaded over the network.
 */
package com.lorlemex.bikeassistant.view.store;

import android.os.Bundle;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.base.fragment.BaseRecyclerFragment;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.StoreUtil;
import com.lorlemex.bikeassistant.view.store.adapter.StorePageAdapter;
import com.lorlemex.bikeassistant.view.store.entity.StoreOLEntity;

import java.util.ArrayList;

public class StorePageFragment extends BaseRecyclerFragment<StoreOLEntity> {

    //tab的类型
    private int type;
    /**
     * Background images, indexed in parallel with the store-name arrays; the loops run over these
     * lengths, so each names array needs at least as many entries.
     */
    public static final int[] jd_bg = new int[]{R.mipmap.img_jd_1, R.mipmap.img_jd_2};
    private ArrayList<StoreOLEntity> list = new ArrayList<>();
    public static final int[] tmall_bg = new int[]{R.mipmap.img_tmall_1, R.mipmap.img_tmall_2};
    public final static String[] JD_store_names = {"\u51e4\u51f0\u7ae5\u8f66\u65d7\u8230\u5e97", "\u51e4\u51f0\u65d7\u8230\u5e97"};
    public final static String[] Tmall_store_names = {"\u51e4\u51f0\u7ae5\u8f66\u65d7\u8230\u5e97", "\u51e4\u51f0\u5b98\u65b9\u65d7\u8230\u5e97"};
    /**
     * Passing type through arguments rather than a constructor lets the value survive when the
     * system recreates the fragment.
     */
    public static StorePageFragment getInstance(int type) {
        StorePageFragment fragment = new StorePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到Bundle
        Bundle arguments = getArguments();
        // Without arguments, type keeps its default 0, the Tmall list.
        if (arguments != null) {
            type = arguments.getInt("type");
        }
        // Clearing first keeps a repeated onCreate from adding the entries twice; a type other
        // than 0 or 1 leaves the list empty.
        list.clear();
        switch (type) {
            case 0:
                for (int i =0;i<tmall_bg.length;i++) {
                    list.add(new StoreOLEntity(Tmall_store_names[i],"",tmall_bg[i]));
                }
                break;
            case 1:
                for (int i = 0;i<jd_bg.length;i++) {
                    list.add(new StoreOLEntity(JD_store_names[i], "", jd_bg[i]));
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The list is fixed, so pull-to-refresh and load-more are both disabled.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setLoadingMoreEnabled(false);
        refreshRecyclerView.setBackgroundResource(R.color.windowBackground);
        setList(list);
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    public BaseRecyclerAdapter<StoreOLEntity> getAdapter() {
        return new StorePageAdapter(context);
    }

    /**
     * The store opens only if the user confirms the dialog; position 0 opens the first store and
     * any other position the second, matching the two-entry lists built in onCreate.
     */
    @Override
    public void onListItemClick(final int position) {
        super.onListItemClick(position);
        switch (type) {
            case 0:
                DialogUtil.showSkipStore(context, "天猫", new SCallBackNoParams() {
                    @Override
                    public void onCallBack() {
                        if (position == 0) {

                            StoreUtil.openTmallStoreIndex(context,110647575,0);
                        } else {
                            StoreUtil.openTmallStoreIndex(context,66817903,1);
                        }
                    }
                });
                break;
            case 1:
                DialogUtil.showSkipStore(context, "京东", new SCallBackNoParams() {
                    @Override
                    public void onCallBack() {
                        if (position == 0) {
                            StoreUtil.openJDStoreIndex(context,"176516",0);
                        } else {
                            StoreUtil.openJDStoreIndex(context,"18445",1);
                        }
                    }
                });
                break;
        }
    }

    /**
     * No request is made; the list comes from onCreate.
     */
    @Override
    public void getData(int requestCode) {

    }

    @Override
    public ArrayList<StoreOLEntity> getList(int requestCode, String result) {
        return null;
    }
}
