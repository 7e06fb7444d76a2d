/*
 * Lists one user's posts in a paged, refreshable list inside a header view pager. newInstance
 * stores the user id and an isMine flag in the arguments. initData copies the id into a field,
 * getAdapter passes isMine to HomePageMomentsAdapter, and getData asks the moment service for
 * pages using that id. Responses come back to getList, which unwraps the item list, and tapping a
 * row opens that post's detail screen.
 */
package com.lorlemex.bikeassistant.view.mine.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.view.mine.adapter.HomePageMomentsAdapter;
import com.lorlemex.bikeassistant.view.mine.fragment.base.HeaderViewPagerFragment;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;

import java.util.ArrayList;

/**
 * 类描述:个人主页:帖子
 */
public class UserMomentsFragment extends HeaderViewPagerFragment {

    private String userId;

    /**
     * initData and getAdapter read getArguments() without a null check, so create the fragment
     * through this method rather than the bare constructor.
     */
    public static UserMomentsFragment newInstance(String userId, boolean isMine) {
        UserMomentsFragment fragment = new UserMomentsFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putBoolean("isMine", isMine);
        fragment.setArguments(args);
        return fragment;
    }

    //---------------------------------------------<inheritDoc>-------------------------------------------------------------------------------//

    @Override
    public void initView() {
        super.initView();
        refresh_recyclerview_rela.setBackgroundResource(R.color.windowBackground);
    }

    @Override
    public void initData() {
        super.initData();
        // getData reads this field, so a request made before initData would send a null user id.
        userId = getArguments().getString("userId");
    }

    @Override
    public BaseRecyclerAdapter<MomentEntity> getAdapter() {
        return new HomePageMomentsAdapter(context, getArguments().getBoolean("isMine", false));
    }

    @Override
    public void getData(int code) {
        // 101 刷新，102 加载更多
        if (code == 101) {
            // Refresh starts at offset 0. Load-more uses the count already held, so with 20 loaded
            // items the request starts from offset 20. Any other code sends nothing.
            SFactory.getMomentService().FetchUserMoment(callback, code, userId, 0);
        } else if (code == 102) {
            SFactory.getMomentService().FetchUserMoment(callback, code, userId, getList().size());
        }
    }

    @Override
    public ArrayList<MomentEntity> getList(int code, String json) {
        SingleResult<Pagination<MomentEntity>> result = GsonUtil.from(json, new TypeToken<SingleResult<Pagination<MomentEntity>>>() {
        });
        // The code argument is not used: the same parse serves refresh and load-more, returning
        // Data.Items from the paged result.
        return result.Data.Items;
    }

    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        MomentEntity item = (MomentEntity) getListItem(position);
        ActivityUtil.skipMomentDetailActivity(context, item.Momentld);
    }

    @Override
    public int getEmptyImgId() {
        return R.mipmap.img_empty_data;
    }

    @Override
    public int getEmptyTextId() {
        return R.string.string_empty_data;
    }

    @Override
    public View getScrollableView() {
        return refreshRecyclerView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_refresh_recyclerview;
    }

    //---------------------------------------------</inheritDoc>------------------------------------------------------------------------------//
}
