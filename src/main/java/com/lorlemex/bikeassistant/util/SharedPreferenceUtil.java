/*
 * Thin wrappers over three private preference files: city_info_shared for city data, default_app
 * for general values and the token set, and user_info_shared, which is only cleared here. Every
 * write uses apply, so it is queued to disk in the background while later reads in the process see
 * the new value at once. Each call opens the named file again by name.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    public static String getCityInfo(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("city_info_shared", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setCityInfo(Context context, String key, String value) {
        // Same write as the general setter, but to the city file, so city keys never collide with
        // default_app keys.
        context.getSharedPreferences("city_info_shared", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void set(Context context, String key, String value) {
        context.getSharedPreferences("default_app", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void set(Context context, String key, boolean b) {
        context.getSharedPreferences("default_app", Context.MODE_PRIVATE).edit().putBoolean(key, b).apply();
    }

    public static void set(Context context, String key, int i) {
        context.getSharedPreferences("default_app", Context.MODE_PRIVATE).edit().putInt(key, i).apply();
    }

    /**
     * The getter must match the type the key was written with; reading a key stored with another
     * type makes SharedPreferences throw ClassCastException.
     */
    public static boolean get(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("default_app", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("default_app", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("default_app", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /*
     * 清除数据*/
    public static void clearUserInfo(Context context) {
        // Clears every key in user_info_shared only; values and tokens in default_app are left in
        // place.
        context.getSharedPreferences("user_info_shared", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /*
     * 保存token*/
    public static void saveTokenInfo(Context context, String accessToken, String refreshToken, int expiresIn) {
        // One editor is used so all three token values are applied together in a single write.
        SharedPreferences.Editor editor = context.getSharedPreferences("default_app", Context.MODE_PRIVATE).edit();
        editor.putString("AccessToken", accessToken);
        editor.putString("refreshToken", refreshToken);
        editor.putInt("ExpiresIn", expiresIn);
        editor.apply();
    }

    /*
     * 获取RefreshToken*/
    public static String getRefreshToken(Context context) {
        // Key names are case-sensitive and must match saveTokenInfo exactly; when nothing is saved
        // the empty default is returned.
        return context.getSharedPreferences("default_app", Context.MODE_PRIVATE).getString("refreshToken", "");
    }

    /*
    * 获取AccessToken*/
    public static String getAccessToken(Context context) {
        return context.getSharedPreferences("default_app", Context.MODE_PRIVATE).getString("AccessToken", "");
    }
}
