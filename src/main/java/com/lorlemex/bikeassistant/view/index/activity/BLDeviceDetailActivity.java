/*
 * Detail screen for a bound device: the BindDeviceEntity from the launching intent feeds a two-tab
 * pager with riding and safety tabs. The toolbar's settings menu opens BLDeviceSetActivity with
 * the device's MAC.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.fragment.BLRidingFragment;
import com.lorlemex.bikeassistant.view.index.fragment.BLSafetyFragment;
import com.lorlemex.bikeassistant.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 描述：绑定毕力吧单车详情页
 */
public class BLDeviceDetailActivity extends BaseActivity {
    @Bind(R.id.public_view_page)
    ViewPager public_view_page;
    @Bind(R.id.public_tab_layout)
    SlidingTabLayout public_tab_layout;
    /**
     * Read in initIntentData and used by initView and the settings tap, so the intent must carry a
     * BindDeviceEntity under the class-name key.
     */
    private BindDeviceEntity entity;

    @OnClick({R.id.toolbar_right_menu_1, R.id.toolbar_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_right_menu_1:
                // BLDeviceSetActivity reads this MAC back under the same "deviceMac" key.
                ActivityUtil.startActivity(context, BLDeviceSetActivity.class, "deviceMac", entity.DeviceMac);
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bl_device_detail;
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.setting;
    }

    @Override
    public void initView() {
        super.initView();
        // Titles and fragments are paired by position: index 0 is riding, and index 1 is safety,
        // built with the record id.
        String[] titles = {getString(R.string.string_riding), getString(R.string.string_safety)};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(BLRidingFragment.newInstance());
        fragments.add(BLSafetyFragment.newInstance(entity.RecordId));
        public_tab_layout.setViewPager(public_view_page, titles, this, fragments);
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // The key is the entity's full class name, so callers must use that same name when they
        // put the extra.
        entity = intent.getParcelableExtra(BindDeviceEntity.class.getName());
    }

    @Override
    public void initData() {
        super.initData();
    }
}
