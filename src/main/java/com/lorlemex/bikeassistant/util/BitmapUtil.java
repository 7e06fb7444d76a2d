/*
 * Produces a rounded copy of a bitmap by painting it through a clamped BitmapShader into a new
 * bitmap of the same size.
 */
package com.lorlemex.bikeassistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /**
     * 把图片裁成圆角，圆角半径为短边的一半（正方形图片得到圆形图片）
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 200x100 image the radius is 50, so both short ends become semicircles.
        float radius = Math.min(width, height) / 2f;

        // ARGB_8888 keeps an alpha channel, so the area outside the rounded rect stays
        // transparent; the source bitmap is not drawn into.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }
}
