/*
 * Sets or clears the light status bar flag on the activity's decor view, which darkens the status
 * bar icons on Android 6.0 and later; on older versions it changes nothing and returns false.
 */
package com.lorlemex.bikeassistant.util.statusbar.impl;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Android 6.0 改变状态栏字体颜色
 */
public class AndroidMHelper {
    /**
     * 设置状态栏字体图标为深色（android 6.0 以上）
     *
     * @param activity 需要设置的 activity
     * @param isFontColorDark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(isFontColorDark) {
                // The current flags are read and OR-ed so other visibility flags stay set, unlike
                // the else branch, which replaces them all.
                int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            }else{
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            result = true;
        }
        return result;
    }
}
