/*
 * Loads images into ImageViews with Glide. Each public display method picks an image size by
 * rewriting the URL through ImageUrlUtil. A private display overload then builds the request with
 * getGlideBuilder and adds its own options, such as the circle transform or no animation.
 * getGlideBuilder uses the application context off the main thread and sends non-local OSS URLs
 * with a Referer header. Those OSS images also cache resized results unless they are GIFs, while
 * other URLs keep only source data. It also sets a fixed signature, placeholder, error image and
 * 500 ms cross-fade. The progress variant bypasses getGlideBuilder and loads through
 * ProgressModelLoader with a small thumbnail.
 */
package com.lorlemex.bikeassistant.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.util.AppUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.util.glide.progress.ProgressModelLoader;
import com.lorlemex.bikeassistant.util.glide.transform.GlideCircleTransform;
import com.lorlemex.bikeassistant.util.oss.MyOSSUtil;

/**
 * Glide 工具类
 */
public class GlideUtil {

    private static int FADE_DURATION = 400;


    // 可用于自定义加载使用
    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> listener) {
        // Uses the URL unchanged with Glide defaults: no size rewrite, placeholder, Referer header
        // or signature.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(listener);
    }


    public static void displaySmall(ImageView mImageView, String url) {
        // The placeholder defaults to the window background colour.
        display(mImageView, ImageUrlUtil.getSmallUrl(url), R.color.windowBackground);
    }

    public static void displaySmall(ImageView mImageView, String url, int placeholderId) {
        display(mImageView, ImageUrlUtil.getSmallUrl(url), placeholderId);
    }

    public static void displayMedium(ImageView mImageView, String url, int placeholderId) {
        display(mImageView, ImageUrlUtil.getMediumUrl(url), placeholderId);
    }

    public static void displayLarge(ImageView mImageView, String url) {
        display(mImageView, ImageUrlUtil.getLargeUrl(url), R.color.windowBackground);
    }

    public static void displayLarge(ImageView mImageView, String url, int placeholderId) {
        display(mImageView, ImageUrlUtil.getLargeUrl(url), placeholderId);
    }

    /**
     * 加载大图
     *
     * @param progressListener
     */
    public static void displayLarge(ImageView mImageView, String url, ProgressListener progressListener) {
        // http/https URLs go through the progress loader with the small version as thumbnail. Any
        // other URL loads without progress reporting.
        if (!StringUtil.isHttpUrl(url)) {
            display(mImageView, ImageUrlUtil.getLargeUrl(url), R.color.windowBackground);
        } else {
            display(mImageView, ImageUrlUtil.getLargeUrl(url), ImageUrlUtil.getSmallUrl(url), progressListener);
        }
    }

    public static void displayLarge(ImageView mImageView, String url, Drawable placeholder) {
        display(mImageView, ImageUrlUtil.getLargeUrl(url), placeholder);
    }


    public static void displayOriginal(ImageView mImageView, String url) {
        display(mImageView, ImageUrlUtil.getOriginalUrl(url), R.color.windowBackground);
    }

    public static void displayOriginal(ImageView mImageView, String url, int placeholderId) {
        display(mImageView, ImageUrlUtil.getOriginalUrl(url), placeholderId);
    }

    /**
     * Loads the original size with no fade or transform, as applied by displayNoAnimate.
     */
    public static void displayOriginalNoAnimate(ImageView mImageView, String url) {
        displayNoAnimate(mImageView, ImageUrlUtil.getOriginalUrl(url), R.color.windowBackground);
    }

    public static void displayCircleHeader(ImageView mImageView, String url) {
        // Loads the small version with a circle transform and a round placeholder.
        displayCirlce(mImageView, ImageUrlUtil.getSmallUrl(url), R.mipmap.img_placeholder_circle);
    }

    /***
     * 加载带进度回调的大图网络图片
     *
     * @param mImageView
     * @param url
     * @param thumbUrl   小的图, 缩略图，
     */
    private static void display(ImageView mImageView, String url, String thumbUrl, ProgressListener progressListener) {
        // The thumbnail is a plain Glide request: no Referer header, custom cache setting or
        // signature.
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(mImageView.getContext())
                .load(thumbUrl);

        // ProgressModelLoader fetches the main image and reports to progressListener. No
        // placeholder or error image is set, so the thumbnail is the only interim image.
        Glide.with(mImageView.getContext())
                .using(new ProgressModelLoader(progressListener))
                .load(url)
                .thumbnail(thumbnailRequest)
                .into(mImageView);
    }


    private static void display(ImageView mImageView, String url, int placeholderId) {
        DrawableRequestBuilder builder = getGlideBuilder(mImageView.getContext(), url, placeholderId);
        if (builder != null) {
            builder.into(mImageView);
        }
    }

    private static void display(ImageView mImageView, String url, Drawable placeholder) {
        DrawableRequestBuilder builder = getGlideBuilder(mImageView.getContext(), url, placeholder);
        if (builder != null) {
            builder.into(mImageView);
        }
    }

    private static void displayNoAnimate(ImageView mImageView, String url, int placeholderId) {
        DrawableRequestBuilder builder = getGlideBuilder(mImageView.getContext(), url, placeholderId);
        if (builder != null) {
            // thumbnail(0.3f) first shows the same image at 30% size. dontAnimate removes the
            // fade, and dontTransform skips any transformation.
            builder.thumbnail(0.3f).dontAnimate().dontTransform().into(mImageView);
        }
    }

    private static void displayCirlce(ImageView mImageView, String url, int placeholderId) {
        DrawableRequestBuilder builder = getGlideBuilder(mImageView.getContext(), url, placeholderId);
        if (builder != null) {
            builder.transform(new BitmapTransformation[]{new GlideCircleTransform(mImageView.getContext())}).into(mImageView);
        }
    }

    private static DrawableRequestBuilder getGlideBuilder(Context context, String url, int placeholderId) {
        DrawableRequestBuilder builder;

        Context mContext = context;
        // Off the main thread the application context is used, so the request is not tied to an
        // activity's lifecycle.
        if (!AppUtil.isMainThread()) {
            mContext = context.getApplicationContext();
        }
        // 判断OSS 是否缓存原图
        if (MyOSSUtil.isOSSUrl(url) && !StringUtil.isLocalPath(url)) {
            builder = Glide.with(mContext).load(buildGlideUrl(url));
            // oss 原图判断是否为gif图
            if (StringUtil.isGif(url)) {
                // gif 只缓存原图
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            }
        } else {
            builder = Glide.with(mContext).load(url);
            // Non-OSS and local URLs cache only source data.
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        }

        // The constant signature is part of every cache key, so changing the string makes all
        // earlier cached entries miss.
        builder.signature(new StringSignature("phoenix"));
        // The same resource serves as placeholder and error image. The later crossFade(500) sets
        // the fade duration to 500 ms.
        builder.placeholder(placeholderId)
                .error(placeholderId)
                .crossFade();
        builder.crossFade(500);
        return builder;
    }

    /**
     * Same as the int-placeholder version, but uses a Drawable for the placeholder and error
     * image.
     */
    private static DrawableRequestBuilder getGlideBuilder(Context context, String url, Drawable placeholder) {
        DrawableRequestBuilder builder;

        Context mContext = context;
        if (!AppUtil.isMainThread()) {
            mContext = context.getApplicationContext();
        }
        // 判断OSS 是否缓存原图
        if (MyOSSUtil.isOSSUrl(url) && !StringUtil.isLocalPath(url)) {
            builder = Glide.with(mContext).load(buildGlideUrl(url));

            // oss 原图判断是否为gif图
            if (StringUtil.isGif(url)) {
                // gif 只缓存原图
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            }
        } else {

            builder = Glide.with(mContext).load(url);
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        }

        builder.signature(new StringSignature("phoenix"));

        builder.placeholder(placeholder)
                .error(placeholder)
                .crossFade();
        builder.crossFade(500);
        return builder;

    }

    private static GlideUrl buildGlideUrl(String url) {
        // 加上 Referer 请求头
        return TextUtils.isEmpty(url) ? null : new GlideUrl(url, new LazyHeaders.Builder().addHeader("Referer", Url.IP + "/").build());
    }

}
