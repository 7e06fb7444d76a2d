/*
 * Shows the stored user's avatar, nickname and unread-message dot on the mine tab, and routes taps
 * to the user home page and the verification, feedback, about and settings screens. It overrides
 * BaseFragment hooks: getContentViewId supplies the layout, initView sets the title and the
 * drop-cap text, and initData caches userId for later clicks. onResume, and onHiddenChanged when
 * the fragment is shown, refill the profile views from UserUtil. The red dot is set in onResume
 * from UserUtil and also by refreshMsgPoint, an EventBus subscriber; isRegistEventBus returns
 * true.
 */
package com.lorlemex.bikeassistant.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.base.fragment.BaseFragment;
import com.lorlemex.bikeassistant.other.jpush.event.RedPointEvent;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.mine.activity.AboutUsActivity;
import com.lorlemex.bikeassistant.view.mine.activity.FeedBackActivity;
import com.lorlemex.bikeassistant.view.mine.activity.RealNameVerifyActivity;
import com.lorlemex.bikeassistant.view.mine.activity.SettingActivity;
import com.lorlemex.bikeassistant.widget.textview.JustifyTextView;

import org.greenrobot.eventbus.Subscribe;

//我的
public class MineFragment extends BaseFragment {

    @Bind(R.id.fm_user_icon)
    ImageView fm_user_icon;//用户头像；
    @Bind(R.id.fm_user_name)
    TextView fm_user_name;//用户名
    @Bind(R.id.ptl_title)
    TextView ptl_title;
    @Bind(R.id.fm_red_point)
    ImageView fm_red_point;//有无消息红点
    @Bind(R.id.fm_set_desc)
    JustifyTextView fm_set_desc;//首字下沉textview
    @Bind(R.id.fm_feedback_desc)
    TextView fm_feedback_desc;

    private String userId;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        super.initView();

        ptl_title.setText(R.string.bottom_tab_name_mine);

        // fm_feedback_desc is passed as the reference view for the drop-cap layout of fm_set_desc.
        fm_set_desc.setTitleWidth(fm_feedback_desc);//首字下沉
    }


    @Override
    public void initData() {
        super.initData();

        // The id is read once here and used by onViewClick; onResume and onHiddenChanged do not
        // refresh it.
        userId = UserUtil.getUserId(context);//获取用户id
    }

    @Override
    public void onResume() {
        super.onResume();

        //用户
        BaseUserEntity baseUserEntity = UserUtil.getUser(context);
        // With no stored user, the avatar and name keep whatever they showed before.
        if (baseUserEntity != null) {
            GlideUtil.displayCircleHeader(fm_user_icon, baseUserEntity.HeadImage);
            // Unlike onHiddenChanged, this sets the nickname even when it is null or empty.
            fm_user_name.setText(baseUserEntity.Nickname);
        }


        //有无未读消息
        boolean isHaveMsg = UserUtil.haveUnreadMsg(context);
        // The unread flag is re-read from UserUtil on every resume, so the dot stays correct even
        // if a RedPointEvent was missed while the fragment was paused.
        setRedPointDisplay(isHaveMsg);
    }


    //隐藏、显示状态改变时调用
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A fragment shown again with show/hide gets no onResume, so the profile is refreshed here
        // instead; the red dot is not updated on this path.
        if (!hidden) {
            BaseUserEntity baseUserEntity = UserUtil.getUser(context);
            if (baseUserEntity != null) {
                GlideUtil.displayCircleHeader(fm_user_icon, baseUserEntity.HeadImage);

                if (NullUtil.isNotNull(baseUserEntity.Nickname)) {
                    fm_user_name.setText(baseUserEntity.Nickname);
                }
            }
        }
    }

    @OnClick({R.id.fm_user_layout, R.id.fm_real_name_layout, R.id.fm_feedback_layout, R.id.fm_about_us_layout, R.id.fm_set_layout, R.id.fm_user_icon})
    void onViewClick(View view) {
        // The icon and the user layout share a case and both open the user home page. An id not
        // listed in the switch does nothing.
        switch (view.getId()) {

            case R.id.fm_user_icon://用户头像
            case R.id.fm_user_layout://跳转到个人信息页面
                ActivityUtil.skipUserHomePager(context, userId);
                break;
            case R.id.fm_real_name_layout://实名认证
                ActivityUtil.startActivity(context, RealNameVerifyActivity.class);
                break;
            case R.id.fm_feedback_layout://意见反馈
                ActivityUtil.startActivity(context, FeedBackActivity.class);
                break;
            case R.id.fm_about_us_layout://关于我们
                ActivityUtil.startActivity(context, AboutUsActivity.class);
                break;
            case R.id.fm_set_layout://软件设置
                ActivityUtil.startActivity(context, SettingActivity.class);
                break;
        }


    }



    /*
    红点显示隐藏
    * */
    private void setRedPointDisplay(boolean isShow){
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        if (isShow){
            fm_red_point.setVisibility(View.VISIBLE);
        } else {
            fm_red_point.setVisibility(View.GONE);
        }
    }

    /*
    刷新接收消息红点
    * */
    @Subscribe
    public void refreshMsgPoint(RedPointEvent event){
        // A null event is ignored, leaving the dot as it was.
        if (event != null){
            setRedPointDisplay(event.showRedPoint);
        }
    }


    @Override
    public boolean isRegistEventBus() {
        // Returning true asks BaseFragment to register this fragment with EventBus, so
        // refreshMsgPoint receives RedPointEvent.
        return true;
    }
}
