/*
 * Lists the user's saved rides page by page from the motion service. A tap opens a ride's detail
 * screen, and a long press deletes a ride after confirmation. Page fetches and the delete answer
 * return through the same success callback, told apart by tag. Rows are parsed from a paged JSON
 * result and drawn by RidingRecordAdapter.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.other.resultjson.SingleStringResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.view.index.adapter.RidingRecordAdapter;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;

import java.util.ArrayList;

/**
 * <p>骑行记录
 */
public class RidingRecordActivity extends BaseRecyclerActivity<MotionEntity> {
    @Override
    public BaseRecyclerAdapter<MotionEntity> getAdapter() {
        return new RidingRecordAdapter(context);
    }

    @Override
    public void getData(int PAGE_TYPE) {
        // Type 101 reloads from the start with 0. Type 102 asks for more with the count already
        // listed, so 20 after a first page of 20. Any other type sends nothing.
        if (PAGE_TYPE == 101) {    // 刷新
            SFactory.getMotionService().fetchMotion(callback, PAGE_TYPE, 0);
        } else if (PAGE_TYPE == 102) {    // 加载更多
            SFactory.getMotionService().fetchMotion(callback, PAGE_TYPE, getList().size());
        }
    }

    @Override
    public ArrayList<MotionEntity> getList(int PAGE_TYPE, String resultJson) {
        // The TypeToken keeps the nested generic type so Gson fills MotionEntity items. The rows
        // returned are the Items of the result's Data page.
        SingleResult<Pagination<MotionEntity>> singleResult = GsonUtil.from(resultJson,
                new TypeToken<SingleResult<Pagination<MotionEntity>>>() {
                });
        return singleResult.Data.Items;
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_refresh_recyclerview_default;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_riding_record;
    }

    @Override
    public void onListItemClick(final int position) {
        super.onListItemClick(position);
        ActivityUtil.startActivity(context, RidingFinishDetailActivity.class, getListItem(position));
    }

    @Override
    public boolean isSetItemLongClick() {
        return true;
    }

    @Override
    public void onListItemLongClick(final int position) {
        super.onListItemLongClick(position);
        DialogUtil.showCommonDialog(context, "确定删除该条记录吗？", new SCallBackNoParams() {
            @Override
            public void onCallBack() {
                // The position is stored for the answer to use, and tag 1 marks this request as a
                // delete.
                RidingRecordActivity.this.removePosition = position;
                // 1：删除请求
                SFactory.getMotionService().removeMotion(callback, 1, getListItem(position).MotionId);
            }
        });
    }

    // --------------------------------
    private int removePosition;

    @Override
    public void success(int Tag, String resultJson) {
        // super.success runs for every tag before the delete check below.
        super.success(Tag, resultJson);
        switch (Tag) {
            // A Status of 0 or more drops the row at the stored position. A negative Status shows
            // the server's Message and keeps the row. A response that parses to null does neither.
            case 1: // 删除反馈
                SingleStringResult stringResult = GsonUtil.from(resultJson, SingleStringResult.class);
                if (NullUtil.isNotNull(stringResult)) {
                    if (stringResult.Status >= 0) {
                        remove(removePosition);
                    } else {
                        SToast.showShort(context, stringResult.Message);
                    }
                }
                break;
            default:
                break;
        }
    }

}
