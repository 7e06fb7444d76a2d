/*
 * Shows a paged list of comments on the user's content and opens the item each comment belongs to
 * when it is tapped. Setting up the view clears the stored unread-message flag. Requests 101 and
 * 102 load the first and next page, getList unpacks the JSON page into entries, and item clicks
 * route by the comment's root type.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.view.mine.adapter.CommentMeAdapter;
import com.lorlemex.bikeassistant.view.mine.entity.PartInReplyEntity;

import java.util.ArrayList;

/**
 * 文件 CommentMeActivity
 * 评论我的
 **/
public class CommentMeActivity extends BaseRecyclerActivity<PartInReplyEntity> {

    @Override
    public void initView() {
        super.initView();
        // The unread flag is cleared whenever this screen's view is set up, whether or not any
        // comments load.
        UserUtil.saveUnreadMsgStatus(context, false);
    }

    @Override
    public BaseRecyclerAdapter<PartInReplyEntity> getAdapter() {
        return new CommentMeAdapter(context);
    }

    @Override
    public void getData(int which) {
        // 101: first load, 102: load more
        if (which == 101) {
            SFactory.getCommentService().FetchCommentMe(callback, which, 0);
        } else if (which == 102) {
            // The next-page offset is the count of rows already shown, so with 15 loaded the
            // request starts at 15.
            SFactory.getCommentService().FetchCommentMe(callback, which, getList().size());
        }
    }

    @Override
    public ArrayList<PartInReplyEntity> getList(int what, String value) {
        SingleResult<Pagination<PartInReplyEntity>> result = GsonUtil.from(value, new TypeToken<SingleResult<Pagination<PartInReplyEntity>>>() {
        });
        // Expects a parsed result with Data present. Items is returned as the page of entries.
        return result.Data.Items;
    }

    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        PartInReplyEntity entity = getListItem(position);
        // 1000: information, 1001: moment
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
    public float getDividerHeight() {
        // Returns 1 as the row divider height. The base list activity decides how the value is
        // applied.
        return 1;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_comment_me;
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_refresh_recyclerview_default;
    }
}
