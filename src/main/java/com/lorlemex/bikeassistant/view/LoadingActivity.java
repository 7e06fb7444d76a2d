/*
 * Shows a three-page image guide and then sends the user on. initData builds one cropped ImageView
 * per drawable into viewList and gives them to a pager adapter that adds and removes those same
 * views. The skip button and a tap on the last page each record that the guide was seen. Each then
 * opens the main screen if the user is logged in, or the login screen if not, and finishes this
 * activity.
 */
package com.lorlemex.bikeassistant.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;

import java.util.ArrayList;

public class LoadingActivity extends BaseActivity {

    @Bind(R.id.al_loading)
    ViewPager al_loading;

    /**
     * Pages are kept for the life of the activity; the adapter reuses them instead of creating
     * views per position.
     */
    private ArrayList<View> viewList = new ArrayList<>();
    private int[] imgId = new int[]{
            R.mipmap.img_loading1,
            R.mipmap.img_loading2,
            R.mipmap.img_loading3
    };

    @OnClick(R.id.al_skip)
    public void onSkip(){
        // 保存启动过此软件
        SharedPreferenceUtil.set(context, "first_load_app", false);
        lookAround();
    }

    @Override
    public void initData() {
        super.initData();
        LoadingAdapter myAdapter = new LoadingAdapter();
        al_loading.setAdapter(myAdapter);

        // Only the last image gets a click listener, so the guide can also end with a tap on its
        // final page.
        for (int i = 0; i < imgId.length; i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.displayOriginal(img, "", imgId[i]);
            if(i == imgId.length - 1){
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 保存启动过此软件
                        SharedPreferenceUtil.set(context, "first_load_app", false);
                        lookAround();
                    }
                });
            }
            viewList.add(img);
        }
        // The adapter was attached before viewList was filled, so it is told the count changed
        // from zero to three.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 看一看
     */
    private void lookAround(){
        if(UserUtil.isLogin(context)) {
            ActivityUtil.startActivity(context, MainActivity.class);
        }else{
            ActivityUtil.startActivity(context, LoginActivity.class);
        }
        // Finishing removes the guide, so going back from the next screen does not return here.
        finish();
    }

    private class LoadingAdapter extends PagerAdapter {

        // 返回View的个数
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are only detached, so instantiateItem can add the same instance again.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    protected void setStatusBar() {
        // Alpha 0 leaves the status bar fully transparent over the guide images, and null means no
        // view is pushed down below it.
        StatusBarUtil.setTranslucentForImageView(LoadingActivity.this, 0, null);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_loading;
    }
}
