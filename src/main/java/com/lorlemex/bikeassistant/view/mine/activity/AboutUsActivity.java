/*
 * Shows the about screen, with the installed version name in a formatted label and three tappable
 * views. The views open the disclaimer page, open the official website in a web screen, or jump
 * the scroll view to its bottom. The generated binder fills the view fields, and initData reads
 * the version label field, so it needs that binding in place.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.WebUrl;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;

import java.util.Locale;

/**
 * 文件 AboutUsActivity
 * <p>
 * 关于跬步
 **/
public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.abu_version_code)
    TextView abu_version_code;
    @Bind(R.id.abu_official_net)
    TextView abu_official_net;

    @Bind(R.id.abu_scroll_view)
    ScrollView abu_scroll_view;

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {
        super.initData();
        // current_version is used as a format string, and the installed version name is
        // substituted into it using the device locale.
        abu_version_code.setText(String.format(Locale.getDefault(), getString(R.string.current_version), VersionUtil.getVersionName(context)));
    }

    @OnClick({R.id.abu_diclaimer, R.id.abu_official_net, R.id.abu_scroll_down})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.abu_diclaimer:
                ActivityUtil.startWebActivity(context, WebUrl.User_Agreement, getString(R.string.diclaimer));
                break;
            case R.id.abu_official_net:
                ActivityUtil.startWebActivity(context, "http://" + getString(R.string.about_phoenix_official), getString(R.string.phoenix_official_net));
                break;
            case R.id.abu_scroll_down:
                // fullScroll with FOCUS_DOWN jumps the scroll view straight to the bottom of its
                // content.
                abu_scroll_view.fullScroll(View.FOCUS_DOWN);
                break;
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.about_us;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_about_us;
    }

}
