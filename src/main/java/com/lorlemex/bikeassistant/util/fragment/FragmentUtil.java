/*
 * Adds a fragment by tag to the activity's support fragment manager with no container, so it has
 * no view. It commits with commitAllowingStateLoss so the commit does not throw after state has
 * been saved. context must be a FragmentActivity.
 */
package com.lorlemex.bikeassistant.util.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 功能描述:fragment工具类
 */

public class FragmentUtil {

    /**
     * 添加碎片
     */
    public static void addAllowingStateLoss(Context context, Fragment fragment, String tag) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
