/*
 * Lazily created singleton that opens the system chooser to send one local image as a stream
 * extra, using FileUtil's Uri so the receiving app can read the file.
 */
package com.lorlemex.bikeassistant.util.share;

import android.content.Context;
import android.content.Intent;

import com.lorlemex.bikeassistant.util.FileUtil;

/**
 * 分享工具类：通过系统分享面板分享图片
 */
public class ShareUtil {

    private static ShareUtil instance;

    private ShareUtil() {
    }

    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * 弹出系统分享面板分享本地图片
     *
     * @param imagePath 图片路径
     */
    public void showShareDialog(Context context, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileUtil.getUriFromFile(context, imagePath));
        // The read grant lets the chosen app open a FileProvider content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
