/*
 * Toggles dark status bar icons through reflection on WindowManager.LayoutParams. It reads a flag
 * bit from a static field, sets or clears that bit in the meizuFlags instance field, and reapplies
 * the attributes. If any reflective step throws, the method returns false, and setAttributes has
 * not been called.
 */
package com.lorlemex.bikeassistant.util.statusbar.impl;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 魅族 Flyme 改变状态栏字体颜色
 */
public class FlymeHelper {
    /**
     * 设置状态栏字体图标为深色（Flyme 4 以上）
     *
     * @param activity        需要设置的 activity
     * @param isFontColorDark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true，不是 Flyme 返回 false
     */
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) reads the static field, while the instance field is read from the
                // window's current attributes in lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // OR sets the bit and AND with its complement clears it: with bit 4 and value 5,
                // clearing gives 1 and setting leaves 5.
                if (isFontColorDark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes is required because changing lp alone does not update the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                // 不是 Flyme
            }
        }
        return result;
    }
}
