/*
 * News tab list built on BaseRecyclerFragment: it supplies the layout, adapter, page requests and
 * JSON parsing, while the base class holds the list and the callback handed to the service. Code
 * 101 requests the first page and 102 the next one, keyed by the PublishTime of the last loaded
 * item. EventBus comment and thumb events patch the matching item in place and refresh the
 * adapter.
 */
package com.lorlemex.bikeassistant.view.info;

import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lorlemex.bikeassistant.view.info.adpter.InfoCommonAdapter;
import com.lorlemex.bikeassistant.view.info.entity.InfoEntity;
import com.lorlemex.bikeassistant.view.info.event.InfoCommentEvent;
import com.lorlemex.bikeassistant.view.info.event.InfoThumbEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class InfoFragment extends BaseRecyclerFragment<InfoEntity> {

    @Bind(R.id.ptl_title)
    TextView ptl_title;
    @Bind(R.id.refresh_recyclerview_rela)
    RelativeLayout refresh_recyclerview_rela;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_info;
    }

    @Override
    public void initView() {
        super.initView();
        // The title and background are set after super.initView, which runs before the bound views
        // are used here.
        ptl_title.setText(R.string.bottom_tab_name_news);
        refresh_recyclerview_rela.setBackgroundResource(R.color.windowBackground);
    }

    @Override
    public BaseRecyclerAdapter<InfoEntity> getAdapter() {
        return new InfoCommonAdapter(context);
    }

    @Override
    public void getData(int code) {
        // 101: first page, 102: next page
        if (code == 101) {
            // The first page passes an empty cursor string.
            SFactory.getInformationService().FetchCircleInformation(callback, code, "", 0);
        } else if (code == 102) {
            // Uses the last item's PublishTime as the cursor, so at least one item must be loaded;
            // with an empty list the index would be -1.
            SFactory.getInformationService().FetchCircleInformation(callback, code, getListItem(getList().size() - 1).PublishTime, 0);
        }
    }


    @Override
    public ArrayList<InfoEntity> getList(int code, String result) {
        SingleResult<Pagination<InfoEntity>> singleResult = GsonUtil.from(result, new TypeToken<SingleResult<Pagination<InfoEntity>>>() {
        });
        // Only the Items of the paginated Data are returned; the other pagination fields are
        // dropped here.
        return singleResult.Data.Items;
    }

    @Override
    public void onListItemClick(int postion) {
        super.onListItemClick(postion);
        // Opens the detail screen for the tapped item's InformationId.
        ActivityUtil.skipInformationDetailActivity(context, getListItem(postion).InformationId);

    }


    @Subscribe
    public void onInfoCommentEvent(InfoCommentEvent event) {
        if (null != event) {
            ArrayList<InfoEntity> list = getList();
            if (NullUtil.isNotNull(list)) {
                for (InfoEntity entity : list) {
                    // Stops at the first item with a matching id; the adapter is refreshed even
                    // when no item matched.
                    if (entity.InformationId.equals(event.TargetId)) {
                        entity.CommentCount = event.currentCount;
                        break;
                    }
                }
                mNotifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onInfoThumbEvent(InfoThumbEvent event) {
        if (null != event) {
            ArrayList<InfoEntity> list = getList();
            if (NullUtil.isNotNull(list)) {
                for (InfoEntity entity : list) {
                    if (entity.InformationId.equals(event.TargetId)) {
                        // The like state follows the direction of the count change: with
                        // ThumbCount 5, an event count of 6 sets IsLike to 1, while 5 or 4 sets it
                        // to 0.
                        if (event.currentCount > entity.ThumbCount) {
                            entity.IsLike = 1;
                        } else {
                            entity.IsLike = 0;
                        }
                        entity.ThumbCount = event.currentCount;
                        break;
                    }
                }
                mNotifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isRegistEventBus() {
        return true;
    }
}
