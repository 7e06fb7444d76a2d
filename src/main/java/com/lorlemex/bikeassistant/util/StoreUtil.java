/*
 * Opens a brand shop page: if the store app's package is installed it is launched with a
 * custom-scheme view intent, otherwise a browser page chosen by shopType is opened. checkPackage
 * decides the branch and skipBrowser handles the fallback.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class StoreUtil {

    /*
     * 打开天猫专卖店*/
    public static void openTmallStoreIndex(Context context, int shopId, int shopType) {
        // The shop id is appended to the app's custom-scheme address; any exception from starting
        // the activity is printed and swallowed.
        if (checkPackage(context, "com.tmall.wireless")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String url = "tmall://page.tm/shop?shopId=" + shopId;
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only shopType 0 and 1 have a fallback page; any other value opens nothing.
            switch (shopType) {
                case 0:
                    skipBrowser(context, "https://shop-one.example/view_shop.htm");
                    break;
                case 1:
                    skipBrowser(context, "https://shop-two.example/view_shop.htm");
                    break;
            }
        }
    }

    /*
     * 打开京东专卖店*/
    public static void openJDStoreIndex(Context context, String storeId, int shopType) {
        if (checkPackage(context, "com.jingdong.app.mall")) {
            // storeId is placed as it is inside an already percent-encoded parameter string, so it
            // has to be URL-safe itself for the address to stay valid.
            String url = "openapp.jdmobile://virtual?params=%7b%22category%22%3a%22jump%22%2c%22des%22%3a%22jshopMain%22%2c%22shopId%22%3a%22" + storeId + "%22%2c%22sourceType%22%3a%22M_sourceFrom%22%2c%22sourceValue%22%3a%22dp%22%2c%22M_sourceFrom%22%3a%22dp%22%2c%22msf_type%22%3a%22click%22%7d";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } else {
            switch (shopType) {
                case 0:
                    skipBrowser(context, "https://shop-three.example/index.html");
                    break;
                case 1:
                    skipBrowser(context, "https://shop-four.example/index.html");
                    break;
            }
        }
    }

    /*
    * 检查安装包是否存在*/
    public static boolean checkPackage(Context context, String packageName) {
        // Null or empty names return false without querying the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // The GET_UNINSTALLED_PACKAGES flag also matches apps removed but with their data
            // kept, so such a package counts as present.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*
     * 跳转到浏览器*/
    private static void skipBrowser(Context context, String url) {
        // A plain view intent with the https address lets any installed browser handle it; nothing
        // here catches a failure to start the activity.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }
}
