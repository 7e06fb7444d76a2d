/*
 * Global Glide configuration, applied when Glide initialises. It sets the view tag id Glide uses
 * and prefers ARGB_8888 decoding. It places a 500 MB disk cache (524,288,000 bytes) in the app's
 * internal cache under FileUtil.DISKCACHE_PATH_GLIDE, and sizes the memory cache at one eighth of
 * the heap limit.
 */
package com.lorlemex.bikeassistant.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.request.target.ViewTarget;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.FileUtil;

/**
 * Glide 全局配置
 */
public class SGlideModule extends OkHttpGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // A dedicated tag id lets Glide store its request on views without clashing with code that
        // calls View.setTag.
        ViewTarget.setTagId(R.id.glide_image_tag);
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        int diskCache = 500 * 1024 * 1024;
        //设置磁盘缓存
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, FileUtil.DISKCACHE_PATH_GLIDE, diskCache));
        //内存缓存
        builder.setMemoryCache(new LruResourceCache(getUseAbleSize()));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }


    /**
     * 设置内存缓存为最大内存的八分之一
     *
     * @return
     */
    private int getUseAbleSize() {
        // For example, a 256 MB heap limit gives a 32 MB memory cache.
        return (int) (Runtime.getRuntime().maxMemory() / 8);
    }

}
