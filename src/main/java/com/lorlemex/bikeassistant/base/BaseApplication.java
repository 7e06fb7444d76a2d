/*
 * Initialises the database layer, the push service and the network client once when the process
 * starts, before any activity runs.
 */
package com.lorlemex.bikeassistant.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 程序入口：数据库、推送与共享的网络客户端
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
        // Push debug logging follows Url.isDebug, which is false unless assigned before this runs.
        JPushInterface.setDebugMode(Url.isDebug);
        JPushInterface.init(this);
        OkHttpUtil.getOkHttpClient();
    }
}
