/*
 * Sets or clears a dark status bar flag by reflection. It loads a LayoutParams class by name,
 * reads its dark-mode flag constant, and calls a setExtraFlags method on the Window. A missing
 * class, field or method lands in the catch, and the method returns false.
 */
package com.lorlemex.bikeassistant.util.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小米 MIUI 改变状态栏字体颜色
 */
public class MIUIHelper {
    /**
     * 设置状态栏字体图标为深色（MIUI V6 以上）
     *
     * @param activity        需要设置的 activity
     * @param isFontColorDark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true，不是 MIUI 返回 false
     */
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt plays no part.
                int darkModeFlag = field.getInt(layoutParams);
                // getMethod finds public methods on the runtime Window class, including inherited
                // ones; passing 0 with the flag as the mask clears the bit, and passing the flag
                // itself sets it.
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // 第一个参数是要设置的值，第二个参数是要改动的位
                setExtraFlags.invoke(window, isFontColorDark ? darkModeFlag : 0, darkModeFlag);
                // result is set only after invoke returns, so false means the flag was not
                // applied.
                result = true;
            } catch (Exception e) {
                // 不是 MIUI
            }
        }
        return result;
    }
}
