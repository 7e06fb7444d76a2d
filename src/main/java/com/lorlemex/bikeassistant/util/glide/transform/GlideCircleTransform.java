/*
 * Glide transformation that center-crops a bitmap to a square and passes it to
 * BitmapUtil.makeRoundCorner, whose radius of half the side turns the square into a circle.
 */
package com.lorlemex.bikeassistant.util.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lorlemex.bikeassistant.util.BitmapUtil;

/**
 * Glide 圆形裁剪：取图片中间的正方形，再裁成圆形
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // For a 300x200 image, size is 200, x is 50 and y is 0, which cuts out the middle square.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        // 正方形图片圆角半径为边长一半，即圆形
        Bitmap result = BitmapUtil.makeRoundCorner(squared);
        // createBitmap can return the source itself when the crop covers all of it, and that
        // source belongs to Glide, so only a separate copy is recycled.
        if (squared != toTransform) {
            squared.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // The class name works as the cache key because the output depends on no constructor
        // parameters.
        return getClass().getName();
    }
}
