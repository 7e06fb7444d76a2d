/*
 * Shows a user's profile header above a pager of their posts, in one of two modes chosen by
 * whether the userId extra equals the signed-in user's id. initIntentData must set userId and
 * isMine first, because initView, initData, onResume and the menu methods all branch on isMine.
 * For another user, initData requests the profile and success fills the header from request 1. For
 * the owner, onResume fills the header from the locally stored user. Replies to blocking (request
 * 2) and reporting (request 3) also arrive in success.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserInfoEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.jpush.event.RedPointEvent;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DateUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.mine.fragment.UserMomentsFragment;
import com.lorlemex.bikeassistant.view.mine.fragment.UserPartInFragment;
import com.lorlemex.bikeassistant.view.mine.fragment.base.HeaderViewPagerFragment;
import com.lorlemex.bikeassistant.view.moments.event.AddBlacklistEvent;
import com.lorlemex.bikeassistant.widget.pupopwindow.InfoMoreOperationPop;
import com.lorlemex.bikeassistant.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageActivity extends BaseActivity {

    @Bind(R.id.public_tab_layout)
    SlidingTabLayout public_tab_layout;
    @Bind(R.id.public_view_page)
    ViewPager public_view_page;
    @Bind(R.id.ahp_user_icon)
    ImageView ahp_user_icon;

    @Bind(R.id.ahp_user_name)
    TextView ahp_user_name;
    @Bind(R.id.ahp_sex)
    TextView ahp_sex;
    @Bind(R.id.ahp_age)
    TextView ahp_age;
    @Bind(R.id.ahp_info_layout)
    LinearLayout ahp_info_layout;
    @Bind(R.id.ahp_user_edit)
    ImageView ahp_user_edit;

    /**
     * fragments and titles are index-aligned: the adapter reads titles[position] for each fragment
     * position, so both hold one entry for a visitor and two for the owner.
     */
    private ArrayList<HeaderViewPagerFragment> fragments;
    public String[] titles;

    private String userId;
    private boolean isMine;

    /**
     * Filled only by a successful request 1 reply and null until then, which is why the avatar
     * click and the popup actions check it before use.
     */
    private UserInfoEntity userEntity;

    @Override
    protected void success(int requestCode, String result) {
        super.success(requestCode, result);
        switch (requestCode) {
            // Reply to UserProfile from initData. An unparsable body, a negative Status or a
            // missing Data leaves the header untouched.
            case 1:
                SingleResult<UserInfoEntity> userInfoDetailResult = GsonUtil
                        .from(result, new TypeToken<SingleResult<UserInfoEntity>>() {
                        });
                if (userInfoDetailResult != null && userInfoDetailResult.Status >= 0 && userInfoDetailResult.Data != null) {
                    userEntity = userInfoDetailResult.Data;
                    GlideUtil.displayCircleHeader(ahp_user_icon, userEntity.HeadImage);
                    ahp_user_name.setText(userEntity.Nickname);
                    // The sex and age row is shown only when sex is non-zero and a birthday
                    // exists; otherwise the whole row is hidden rather than partly filled.
                    if (userEntity.Sex != 0 && NullUtil.isNotNull(userEntity.Birthday)) {
                        ahp_info_layout.setVisibility(View.VISIBLE);
                        ShowUtil.displaySexWithIcon(context, userEntity.Sex, ahp_sex);
                        ahp_age.setText(DateUtil.getAgeByBirthday(userEntity.Birthday));
                    }else ahp_info_layout.setVisibility(View.GONE);
                }
                break;
            // Reply to BlackUser. On success, subscribers are sent AddBlacklistEvent(true), a
            // toast confirms the block and this screen closes.
            case 2:
                SingleResult blacklistResult = GsonUtil.from(result, SingleResult.class);
                if (blacklistResult != null && blacklistResult.Status >= 0) {
                    EventBus.getDefault().post(new AddBlacklistEvent(true));
                    SToast.showShort(context, R.string.string_blacklist_success);
                    finish();
                }
                break;
            // Reply to SubmitComplain; unlike a block, a successful report only shows a toast and
            // leaves the screen open.
            case 3:
                SingleResult reportResult = GsonUtil.from(result, SingleResult.class);
                if (reportResult != null && reportResult.Status >= 0) {
                    SToast.showShort(context, R.string.string_report_success);
                }
                break;
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.string_home_page;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_home_page;
    }

    @Override
    public void initView() {
        super.initView();
        // A one-element array, so the anonymous page listener below can write the selected page
        // index into it.
        final int[] currentPageIndex = {0};
        fragments = new ArrayList<>();
        // The posts page is always first. The owner gets a second page from UserPartInFragment,
        // and the tab strip is shown only in that two-page case.
        fragments.add(UserMomentsFragment.newInstance(userId, isMine));
        if (isMine) {
            titles = new String[]{"WO 的发表", "参与回复"};
            fragments.add(UserPartInFragment.newInstance());
            public_tab_layout.setVisibility(View.VISIBLE);
            ahp_user_edit.setVisibility(View.VISIBLE);
        } else {
            titles = new String[]{"TA 的发表"};
            public_tab_layout.setVisibility(View.GONE);
            ahp_user_edit.setVisibility(View.GONE);
        }
        // ContentAdapter serves pages from fragments and tab labels from titles, so both must be
        // filled before this line.
        public_view_page.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        public_tab_layout.setViewPager(public_view_page);
        public_view_page.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPageIndex[0] = position;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the owner's header is refreshed here, from locally stored data, so changes saved
        // while this screen was in the background show on return. A visitor's header comes from
        // request 1 instead.
        if (isMine) {
            BaseUserEntity user = UserUtil.getUser(context);
            GlideUtil.displayCircleHeader(ahp_user_icon, user.HeadImage);
            ahp_user_name.setText(user.Nickname);
            if (user.Sex != 0 && NullUtil.isNotNull(user.Birthday)) {
                ahp_info_layout.setVisibility(View.VISIBLE);
                ShowUtil.displaySexWithIcon(context, user.Sex, ahp_sex);
                ahp_age.setText(DateUtil.getAgeByBirthday(user.Birthday));
            }else ahp_info_layout.setVisibility(View.GONE);
            // The unread-message check is posted to run 500 ms later rather than inline; it then
            // picks the message icon through setRedPointDisplay.
            ahp_info_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRedPointDisplay(UserUtil.haveUnreadMsg(context));
                }
            }, 500);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Only another user's profile is fetched from the server; the reply returns to success as
        // request code 1.
        if (!isMine) SFactory.getPersonalService().UserProfile(callback, 1, userId);
    }

    @OnClick(R.id.ahp_user_icon)
    public void onViewClick(View view) {
        switch (view.getId()) {
            // The owner's avatar opens UserInfoDetailActivity. A visitor's avatar opens a zoomed
            // view of the head image, and only after the profile has loaded.
            case R.id.ahp_user_icon:
                if (isMine) ActivityUtil.startActivity(context, UserInfoDetailActivity.class);
                else {
                    if (userEntity != null)
                        ActivityUtil.startZoomPicActivity(context, userEntity.HeadImage);
                }
                break;
        }
    }

    /**
     * Swaps between the plain and the red-dot message icon. It is driven both by the delayed check
     * in onResume and by RedPointEvent.
     */
    private void setRedPointDisplay(boolean show) {
        if (show) setMenuIconRes(R.mipmap.icon_but_xinxi_red_point);
        else setMenuIconRes(R.mipmap.icon_but_xinxi);
    }

    /**
     * The owner gets a messages entry and a visitor a more entry, matching the two branches of
     * onMenuItemClick.
     */
    @Override
    public int getMenuTextRes() {
        return isMine ? R.string.string_message : R.string.string_more;
    }

    @Override
    public int getMenuIconRes() {
        return isMine ? R.mipmap.icon_but_xinxi : R.mipmap.img_menu_more;
    }

    @Override
    public void onMenuItemClick() {
        super.onMenuItemClick();
        if (isMine) ActivityUtil.skipMessageList(context);
        else{
            // The popup reports the chosen row: 0 blocks the user and 1 reports them, each after a
            // confirmation dialog. Neither does anything until userEntity has loaded.
            new InfoMoreOperationPop(context,ahp_user_icon, new SCallBack<Integer>() {
                @Override
                public void onCallBack(Integer index) {
                    if(userEntity!=null){
                        switch (index){
                            case 0:
                                DialogUtil.showBlackList(context, userEntity.Nickname,new SCallBackNoParams() {
                                    @Override
                                    public void onCallBack() {
                                        // The server reply returns as request code 2, which posts
                                        // AddBlacklistEvent and closes the screen.
                                        SFactory.getBlackListService().BlackUser(callback,2,
                                                userEntity.UserId,userEntity.Nickname,userEntity.HeadImage);
                                    }
                                });
                                break;
                            case 1:
                                DialogUtil.showReport(context,userEntity.Nickname,new SCallBackNoParams() {
                                    @Override
                                    public void onCallBack() {
                                        // The reply returns as request code 3. The value 1003 is
                                        // passed unchanged as the complaint argument.
                                        SFactory.getComplainService().SubmitComplain(callback,3,
                                                userEntity.UserId,1003);
                                    }
                                });
                                break;

                        }
                    }
                }
            });
        }
    }


    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // The value is read from getIntent() rather than from the parameter, and equals is called
        // on it, so callers must always supply a userId extra.
        userId = getIntent().getStringExtra("userId");
        isMine = userId.equals(UserUtil.getUserId(context));
    }



    /**
     * Delivered by EventBus, which this activity joins because isRegistEventBus returns true; a
     * null event is ignored.
     */
    @Subscribe
    public void refreshMsgPoint(RedPointEvent event) {
        if (event != null) setRedPointDisplay(event.showRedPoint);
    }

    @Override
    public boolean isRegistEventBus() {
        return true;
    }

    /**
     * Pages come straight from fragments. FragmentPagerAdapter keeps created fragments in the
     * manager, so getItem is called only when a page is first needed.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
