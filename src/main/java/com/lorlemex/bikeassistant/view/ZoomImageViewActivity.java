/*
 * Shows a swipeable full-screen gallery of the URLs or local paths passed as "urls", opening at
 * the intent's "position". When there is more than one image, a "n/total" label follows the
 * current page. On the starting page, a bitmap cached through ActivityUtil is shown at once while
 * the full image loads; other remote pages show a download progress circle. The adapter reads the
 * activity's bitmap and currentPosition, so initView sets both before creating it. Tapping a photo
 * goes back, and finish clears the cached bitmap and plays the zoom exit animation.
 */
package com.lorlemex.bikeassistant.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseMPageAdapter;
import com.lorlemex.bikeassistant.base.holder.ViewHolder;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.glide.ProgressListener;
import com.lorlemex.bikeassistant.widget.progressbar.LoadingCircleView;
import com.lorlemex.bikeassistant.widget.viewpager.HackyViewPager;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomImageViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.HackyViewPager)
    HackyViewPager mViewPager;
    @Bind(R.id.image_index)
    TextView image_index;

    /**
     * The intent's list replaces this one in initView. If NullUtil.isNotNull rejects it, the
     * activity finishes without an adapter.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * The starting page from the intent, 0 by default. It does not change while paging, so only
     * that page uses the cached bitmap.
     */
    private int currentPosition;
    /**
     * A preview from ActivityUtil's cache, possibly null. finish clears that cache.
     */
    private Bitmap bitmap;

    @Override
    public void initView() {
        super.initView();
        Intent from = getIntent();
        currentPosition = from.getIntExtra("position", 0);

        // The bitmap is read before the adapter is built because setView uses it for the starting
        // page.
        bitmap = ActivityUtil.getCacheBitmap();

        urls = from.getStringArrayListExtra("urls");

        if (!NullUtil.isNotNull(urls)) {
            this.finish();
        } else {
            mViewPager.setAdapter(new SamplePagerAdapter(context, urls));
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setCurrentItem(currentPosition);
            if (urls.size() > 1) {
                // The label is set directly so it is right even when the starting position causes
                // no page change, such as position 0. With 3 images starting at position 1, it
                // reads 2/3.
                image_index.setText(String.format(Locale.getDefault(),"%d/%d", currentPosition + 1, urls.size()));
            }
        }

    }

    /**
     * Guards onSaveInstanceState against an unset pager field.
     */
    private boolean isViewPagerActive() {
        return (mViewPager != null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean("isLocked", mViewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        // With a single image the label is never updated.
        if (urls.size() > 1) {
            image_index.setText(String.format(Locale.getDefault(),"%d/%d", pos + 1, urls.size()));
        }
    }


    class SamplePagerAdapter extends BaseMPageAdapter<String> {

        public SamplePagerAdapter(Context context, ArrayList<String> mList) {
            super(context, mList);
        }

        @Override
        protected int getContentViewId() {
            return R.layout.photo_view_pager_item;
        }

        @Override
        protected ViewHolder getHolder(View inflate) {
            return new ZoomImageViewHolder(inflate);
        }

        @Override
        protected void setView(ViewHolder holder_, final int position, final String entity) {
            final ZoomImageViewHolder holder = (ZoomImageViewHolder) holder_;
            // On the starting page, the cached preview is shown at once for local and remote
            // images alike, before the full load below.
            if(bitmap != null && currentPosition == position) {
                holder.photoView.setImageBitmap(bitmap);
            }
            if (StringUtil.isLocalPath(entity)) {
                GlideUtil.displayLarge(holder.photoView, entity, R.color.transparent);
            } else {
                if (position == currentPosition) {
                    if (bitmap != null) {
                        // The cached bitmap is wrapped in a BitmapDrawable built with the app's
                        // resources so it can be passed as a drawable for the remote load.
                        GlideUtil.displayLarge(holder.photoView, entity, new BitmapDrawable(context.getResources(), bitmap));
                    } else {
                        GlideUtil.displayLarge(holder.photoView, entity);
                    }
                } else {
                    // Remote images on other pages show download progress. 512 of 1024 bytes gives
                    // 50, and the circle hides once progress reaches 95. An unknown length (0 or
                    // -1) has no progress to show.
                    GlideUtil.displayLarge(holder.photoView, entity, new ProgressListener() {
                        @Override
                        public void update(long bytesRead, long contentLength, boolean done) {
                            if (contentLength <= 0) {
                                return;
                            }
                            holder.loading_circle_view.setVisibility(View.VISIBLE);
                            int progress = (int) (bytesRead * 100 / contentLength);
                            holder.loading_circle_view.setProgress(progress);
                            if (progress >= 95) {
                                holder.loading_circle_view.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            // A tap anywhere on the photo closes the gallery through onBackPressed, the same way
            // the back key does.
            holder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
        }

        /**
         * ZoomImageViewHolder$$ViewBinder's bind sets both fields, and its unbind sets them to
         * null.
         */
        class ZoomImageViewHolder extends ViewHolder {
            @Bind(R.id.photoView)
            PhotoView photoView;

            @Bind(R.id.loading_circle_view)
            LoadingCircleView loading_circle_view;

            public ZoomImageViewHolder(View view) {
                super(view);
            }
        }
    }


    /**
     * Clears the shared bitmap cache so a later gallery does not show this preview. The transition
     * is overridden right after super.finish so the zoom animation applies to this close.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityUtil.setCacheBitmap(null);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public String getTitleStr() {
        return getString(R.string.title_preview_image);
    }

    @Override
    public int getContentViewId() {
        return R.layout.photo_view_pager;
    }
}
