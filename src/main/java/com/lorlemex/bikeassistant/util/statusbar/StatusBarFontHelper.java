/*
 * Switches status bar text and icons between dark and light by trying vendor-specific helpers
 * before the standard Android 6.0 flag. The boolean form of setStatusBarMode tries MIUI, then
 * Flyme, then stock Android, and returns a code for the first one that succeeded. That code can
 * later go to setLightMode, which applies dark mode through the same helper without probing again.
 * Each helper is created fresh on every call, so nothing is cached here.
 */
package com.lorlemex.bikeassistant.util.statusbar;

import android.app.Activity;
import android.os.Build;

import com.lorlemex.bikeassistant.util.statusbar.impl.AndroidMHelper;
import com.lorlemex.bikeassistant.util.statusbar.impl.FlymeHelper;
import com.lorlemex.bikeassistant.util.statusbar.impl.MIUIHelper;

/**
 * 修改状态栏文字颜色工具类
 *
 */
public class StatusBarFontHelper {

    /**
     * 将状态栏字体改为（白色/黑色）色<br>
     * 依次尝试：1、MIUI 2、Flyme 3、android6.0
     *
     * @param activity 需要设置的activity
     * @param isFontColorDark 是否把状态栏字体及图标颜色设置为深色
     * @return
     *          0：系统版本低于4.4，未设置 ；
     *          1：MIUI 设置状态栏字体和图标颜色成功 ；
     *          2：Flyme 设置状态栏字体和图标颜色成功 ；
     *          3：android6.0 设置状态栏字体和图标颜色成功 ；
     *          -1：设置状态栏字体和图标颜色失败（不支持改变）
     */
    public static int setStatusBarMode(Activity activity, boolean isFontColorDark) {
        int result = 0;
        // Below 4.4 nothing is tried and 0 is returned; otherwise the chain stops at the first
        // helper that returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (new MIUIHelper().setStatusBarLightMode(activity, isFontColorDark)) {
                result = 1;
            } else if (new FlymeHelper().setStatusBarLightMode(activity, isFontColorDark)) {
                result = 2;
            } else if (new AndroidMHelper().setStatusBarLightMode(activity, isFontColorDark)) {
                result = 3;
            } else {
                result = -1;
            }
        }
        return result;
    }

    /**
     * 设置状态栏字体及图标为深色
     *
     * @param activity
     *            需要设置的窗口
     * @param type
     *            1:MIUI 2:Flyme 3:android6.0
     */
    public static void setLightMode(Activity activity, int type) {
        setStatusBarMode(activity, type, true);
    }

    /**
     * 设置状态栏模式
     * @param activity
     * @param isDark true 深色 false 白色
     */
    private static void setStatusBarMode(Activity activity, int type, boolean isDark) {
        // Any code other than 1 to 3, including 0 and -1 from the probe, does nothing.
        if (type == 1) {
            new MIUIHelper().setStatusBarLightMode(activity, isDark);
        } else if (type == 2) {
            new FlymeHelper().setStatusBarLightMode(activity, isDark);
        } else if (type == 3) {
            new AndroidMHelper().setStatusBarLightMode(activity, isDark);
        }
    }
}
