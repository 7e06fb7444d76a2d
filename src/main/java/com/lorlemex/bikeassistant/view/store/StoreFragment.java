/*
 * Shows the store screen: a title, an image banner on top, and two tabs that each host a
 * StorePageFragment. initView sets the title, builds the banner from the static imgs list, then
 * hands the pager, tab titles and fragment list to the tab layout.
 */
package com.lorlemex.bikeassistant.view.store;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.fragment.BaseFragment;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.view.index.holder.BannerEntity;
import com.lorlemex.bikeassistant.view.index.holder.BannerHolder;
import com.lorlemex.bikeassistant.widget.banner.ConvenientBanner;
import com.lorlemex.bikeassistant.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class StoreFragment extends BaseFragment {
    /**
     * 滑动tap
     */
    @Bind(R.id.public_tab_layout)
    SlidingTabLayout public_tab_layout;
    /**
     * 分页控件
     */
    @Bind(R.id.public_view_page)
    ViewPager public_view_page;

    /*以下为head的内容*/
    /**
     * titleView
     */
    @Bind(R.id.ptl_title)
    TextView ptl_title;
    /**
     * banner
     */
    @Bind(R.id.pb_banner)
    ConvenientBanner pb_banner;
    @Bind(R.id.pb_rela)
    RelativeLayout pb_rela;

    @Override
    public void initView() {
        // The base setup runs before any view field is touched.
        super.initView();
        ptl_title.setText(R.string.bottom_tab_name_store);
        initBanner();
        //设置标签页
        String[] titles = {"天猫商城", "京东商城"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(StorePageFragment.getInstance(0));
        fragments.add(StorePageFragment.getInstance(1));
        public_tab_layout.setViewPager(public_view_page, titles, context, fragments);
    }

    /**
     * 设置banner高度
     */
    private void initBanner() {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Banner height is 0.53 of the screen width; a 1080px screen gives (int) 572.4 = 572.
        pb_banner.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.53)));

        ArrayList<BannerEntity> list = new ArrayList<>();
        // Builds one BannerEntity per URL, each with type 1002.
        for (String img : imgs) {
            BannerEntity entity = new BannerEntity();
            entity.imgUrl = img;
            entity.type = 1002;
            list.add(entity);
        }
        //设置banner
        if (NullUtil.isNotNull(list)) {
            pb_rela.setVisibility(View.VISIBLE);
            pb_banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return new BannerHolder();
                }
            }, list);
            // More than one page turns on the indicator dots, looping and automatic turning every
            // 3000 ms; a single page shows no dots and does not loop. imgs holds one URL, so this
            // screen takes the single-page branch.
            if (list.size() > 1) {
                pb_banner.setPointViewVisible(true);
                pb_banner.setCanLoop(true);
                pb_banner.setPageIndicator(new int[]{R.mipmap.banner_tab_huadong_nor, R.mipmap.banner_tab_huadong_sel});
                pb_banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                pb_banner.startTurning(3000);
            } else {
                pb_banner.setPointViewVisible(false);
                pb_banner.setCanLoop(false);
            }
        } else {
            pb_rela.setVisibility(View.GONE);
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_store;
    }

    /**
     * Banner image URLs; each becomes one banner page.
     */
    public static final String[] imgs = new String[]{
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1506422535433&di=3036d110abaa2e7366f2133792727e21&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01f92157e389e80000018c1b6232c0.jpg%40900w_1l_2o_100sh.jpg"
    };

}
