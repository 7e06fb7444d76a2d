/*
 * Lists the user's blacklisted accounts in a paged, refreshable list and lets each entry be
 * removed. The adapter's callback records the tapped position and sends a cancel request under
 * request code 1. The shared success handler then drops that row. Requests 101 and 102 fetch the
 * first page and the next page, and getList unpacks their JSON reply into entries.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.view.mine.adapter.BlacklistAdapter;
import com.lorlemex.bikeassistant.view.mine.entity.BlacklistEntity;

import java.util.ArrayList;

/**
 * 文件 BlacklistActivity
 * <p>
 * 我的黑名单
 **/
public class BlacklistActivity extends BaseRecyclerActivity<BlacklistEntity> {

    @Override
    public void success(int what, String value) {
        super.success(what, value);
        switch (what) {
            case 1:
                SingleResult result = GsonUtil.from(value, SingleResult.class);
                if (result != null && result.Status >= 0) {
                    // When the row being removed is the only one left, a full refresh is started
                    // as well as the local removal.
                    if (getList().size() == 1) {
                        onRefresh();
                    }
                    remove(removePosition);
                    SToast.showShort(context, R.string.string_operation_success);
                }
                break;
        }
    }


    /**
     * Position of the entry whose cancel request is pending, read when request 1 succeeds. A
     * second tap before the response arrives overwrites it.
     */
    private int removePosition;

    @Override
    public BaseRecyclerAdapter<BlacklistEntity> getAdapter() {
        return new BlacklistAdapter(context, new SCallBack<Integer>() {
            @Override
            public void onCallBack(Integer position) {
                removePosition = position;
                BlacklistEntity entity = getListItem(position);
                SFactory.getBlackListService().CancelBlackUser(callback, 1, entity.TargetId, entity.TargetNickname, entity.TargetHeadImage);
            }
        });
    }

    @Override
    public void getData(int which) {
        // 101: first load, 102: load more
        if (which == 101) {
            SFactory.getBlackListService().FetchMineBlackUser(callback, which, 0);
        } else if (which == 102) {
            // The offset for the next page equals the number of rows already loaded. For example,
            // 20 loaded rows request from offset 20.
            SFactory.getBlackListService().FetchMineBlackUser(callback, which, getList().size());
        }
    }

    @Override
    public ArrayList<BlacklistEntity> getList(int what, String value) {
        SingleResult<Pagination<BlacklistEntity>> result = GsonUtil.from(value, new TypeToken<SingleResult<Pagination<BlacklistEntity>>>() {
        });
        // Expects the parsed result and its Data to be present. The Items list of the page is
        // returned as is.
        return result.Data.Items;
    }

    @Override
    public int getEmptyTextId() {
        return R.string.string_empty_data;
    }

    @Override
    public int getEmptyImgId() {
        return R.mipmap.img_empty_data;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_blacklist;
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_refresh_recyclerview_default;
    }
}
