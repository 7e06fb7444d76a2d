/*
 * Lists replies fetched by the comment service's FetchMine in a paged, refreshable list inside a
 * header view pager. getData requests pages without any user id, and getList unwraps each response
 * into PartInReplyEntity items for HomePagePartInAdapter. A tap opens the detail screen of the
 * content the reply belongs to, chosen by the comment's RootType.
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
import com.lorlemex.bikeassistant.view.mine.adapter.HomePagePartInAdapter;
import com.lorlemex.bikeassistant.view.mine.entity.PartInReplyEntity;
import com.lorlemex.bikeassistant.view.mine.fragment.base.HeaderViewPagerFragment;

import java.util.ArrayList;

/**
 * 类描述:个人主页:互动
 */
public class UserPartInFragment extends HeaderViewPagerFragment {

    /**
     * An empty Bundle is attached even though nothing in this class reads arguments.
     */
    public static UserPartInFragment newInstance() {
        UserPartInFragment fragment = new UserPartInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //---------------------------------------------<inheritDoc>-------------------------------------------------------------------------------//

    @Override
    public void initView() {
        super.initView();
//      透底色
        refresh_recyclerview_rela.setBackgroundResource(R.color.windowBackground);
    }

    @Override
    public BaseRecyclerAdapter<PartInReplyEntity> getAdapter() {
        return new HomePagePartInAdapter(context);
    }

    @Override
    public void getData(int code) {
        // 101 刷新，102 加载更多
        if (code == 101) {
            // Offset 0 reloads from the start. Load-more passes the current list size, so with 15
            // replies held the next page starts at 15. Codes other than 101 and 102 fetch nothing.
            SFactory.getCommentService().FetchMine(callback, code, 0);
        } else if (code == 102) {
            SFactory.getCommentService().FetchMine(callback, code, getList().size());
        }
    }

    @Override
    public ArrayList<PartInReplyEntity> getList(int code, String json) {
        SingleResult<Pagination<PartInReplyEntity>> result = GsonUtil.from(json, new TypeToken<SingleResult<Pagination<PartInReplyEntity>>>() {
        });
        // Refresh and load-more parse the same SingleResult of Pagination shape; code is ignored.
        return result.Data.Items;
    }

    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        PartInReplyEntity entity = (PartInReplyEntity) getListItem(position);
        // 1000 资讯，1001 动态
        switch (entity.Comment.RootType) {
            case 1000:
                ActivityUtil.skipInformationDetailActivity(context, entity.Comment.RootId);
                break;
            case 1001:
                ActivityUtil.skipMomentDetailActivity(context, entity.Comment.RootId);
                break;
        }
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
