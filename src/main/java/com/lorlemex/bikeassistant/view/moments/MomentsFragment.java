/*
 * Shows moments in a two-column staggered grid and leaves paging and list state to
 * BaseRecyclerFragment. getData asks the moment service for the first page (code 101) or the next
 * page (code 102), and getList unwraps the paged JSON reply into items. Two EventBus subscribers
 * keep the list in step with other screens. A thumb event patches one item's like state and count
 * in place, while a blacklist event reloads everything. The menu item opens PublishActivity for a
 * result, and a successful publish returned through onActivityResult triggers a refresh.
 */
package com.lorlemex.bikeassistant.view.moments;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.fragment.BaseRecyclerFragment;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.view.moments.activity.PublishActivity;
import com.lorlemex.bikeassistant.view.moments.adapter.MomentsAdapter;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;
import com.lorlemex.bikeassistant.view.moments.event.AddBlacklistEvent;
import com.lorlemex.bikeassistant.view.moments.event.MomentThumbEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * description:动态  瀑布流
 */
public class MomentsFragment extends BaseRecyclerFragment<MomentEntity> {

    /**
     * 发布
     */
    private static final int REQUEST_PUBLISH_CODE = 1001;

    @Bind(R.id.refresh_recyclerview_rela)
    RelativeLayout refresh_recyclerview_rela;

    @Override
    public void initView() {
        super.initView();
        refresh_recyclerview_rela.setBackgroundResource(R.color.windowBackground);
        // Two spans laid out vertically, which matches isStaggeredGridLayout returning true below.
        refreshRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));//两列瀑布流
    }

    @Override
    public BaseRecyclerAdapter<MomentEntity> getAdapter() {
        return new MomentsAdapter(context);
    }

    @Override
    public void getData(int code) {
        // Code 101 loads the first page with an empty cursor, code 102 pages on from the last
        // item, and any other code sends no request.
        if (code == 101) {
            SFactory.getMomentService().fetchCircleMoment(callback, code, "", 0);
        } else if (code == 102) {
            //以最后一条的更新时间加载更多
            // The cursor is the UpdateTime of the last loaded moment; with 20 items it reads index
            // 19.
            SFactory.getMomentService().fetchCircleMoment(callback, code, getListItem(getList().size() - 1).UpdateTime, 0);
        }
    }

    @Override
    public ArrayList<MomentEntity> getList(int code, String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
        // MomentEntity items inside the SingleResult and Pagination wrappers.
        return GsonUtil.from(json, new TypeToken<SingleResult<Pagination<MomentEntity>>>() {
        }).Data.Items;
    }

    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        //查看瞬间详情
        ActivityUtil.skipMomentDetailActivity(context, getListItem(position).Momentld);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case REQUEST_PUBLISH_CODE://发布成功
                    // Only a true publishSuccess extra reloads the list; a missing extra defaults
                    // to false and the list stays as it is.
                    if (data.getBooleanExtra("publishSuccess", false)) {
                        //刷新数据
                        onRefresh();
                    }
                    break;

            }
        }
    }

    @Subscribe
    public void onMomentThumbEvent(MomentThumbEvent event) {
        if (event != null) {
            final ArrayList<MomentEntity> list = getList();
            if (NullUtil.isNotNull(list)) {
                for (MomentEntity item : list) {
                    // The moment is matched by id, and the loop stops at the first match.
                    if (item.Momentld.equals(event.TargetId)) {
                        // A count that went up means the user liked the moment. For example,
                        // ThumbCount 5 and currentCount 6 sets IsLike to 1, while 5 then 4, or an
                        // unchanged 5, sets IsLike to 0.
                        if (event.currentCount > item.ThumbCount) {
                            item.IsLike = 1;
                        } else {
                            item.IsLike = 0;
                        }
                        item.ThumbCount = event.currentCount;
                        break;
                    }
                }
                // The adapter is notified after the loop even when no item matched the event's id.
                mNotifyDataSetChanged();
            }
        }
    }


    @Override
    public boolean isRegistEventBus() {
        // Returning true opts this fragment into EventBus registration, which the two @Subscribe
        // methods need in order to receive events.
        return true;
    }

    @Subscribe
    public void onBlacklistEvent(AddBlacklistEvent event) {
        if (event != null && event.addBlacklist) {
            // Blacklisting someone reloads the whole feed instead of removing their items locally.
            refresh();
        }
    }

    @Override
    public int getMenuTextRes() {
        return R.string.bottom_tab_name_moments;
    }

    @Override
    public int getMenuIconRes() {
        return R.mipmap.img_menu_camera;
    }


    @Override
    public void onMenuItemClick() {
        super.onMenuItemClick();
        Intent intent = new Intent(context, PublishActivity.class);
        // The request code lets onActivityResult recognise the reply from PublishActivity.
        startActivityForResult(intent, REQUEST_PUBLISH_CODE);
    }

    @Override
    public boolean isStaggeredGridLayout() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.bottom_tab_name_moments;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_moments;
    }
}
