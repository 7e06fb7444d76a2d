/*
 * Two static helpers: a main-thread check that compares loopers, and an APK install that opens the
 * file through FileUtil's Uri with a view Intent typed as a package archive.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

/**
 * 应用工具类
 */
public class AppUtil {

    /**
     * 当前是否在主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 安装apk
     *
     * @param apkPath apk 文件路径
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtil.getUriFromFile(context, apkPath), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open a FileProvider content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
