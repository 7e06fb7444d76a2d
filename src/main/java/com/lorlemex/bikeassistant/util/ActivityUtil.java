/*
 * Static helpers that build Intents and start activities, plus one static Bitmap slot. Several
 * methods first read the top activity name from ActivityStack so that a screen already in front is
 * not opened again. The skip methods retry a failed start with FLAG_ACTIVITY_NEW_TASK, so they
 * also work when given a context that is not an Activity. The extra keys set here are the contract
 * with each target activity, and renaming a key on one side alone breaks it.
 */
package com.lorlemex.bikeassistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AndroidRuntimeException;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.PublicWebViewActivity;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.ble.FullTransparencyActivity;
import com.lorlemex.bikeassistant.other.ble.event.ToBleDialogDataEvent;
import com.lorlemex.bikeassistant.view.ZoomImageViewActivity;
import com.lorlemex.bikeassistant.view.index.activity.TemporaryLockActivity;
import com.lorlemex.bikeassistant.view.info.activity.InfoNewsDetailActivity;
import com.lorlemex.bikeassistant.view.info.entity.CommentListEntity;
import com.lorlemex.bikeassistant.view.mine.activity.CommentMeActivity;
import com.lorlemex.bikeassistant.view.mine.activity.HomePageActivity;
import com.lorlemex.bikeassistant.view.moments.activity.CommentListFirstActivity;
import com.lorlemex.bikeassistant.view.moments.activity.CommentListSecondActivity;
import com.lorlemex.bikeassistant.view.moments.activity.InfoUserDetailActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity跳转工具类
 */
public class ActivityUtil {

    /**
     * Holds one Bitmap in a static field so it can be passed on without an Intent extra; it stays
     * referenced until replaced, even after the activity that set it is gone.
     */
    private static Bitmap cacheBitmap;

    public static void setCacheBitmap(Bitmap bitmap) {
        cacheBitmap = bitmap;
    }

    public static Bitmap getCacheBitmap() {
        return cacheBitmap;
    }

    /**
     * 打开图片浏览器
     *
     * @param context 发起者
     * @param url     文件链接
     */
    public static void startZoomPicActivity(Context context, String url) {
        // Nothing starts when NullUtil rejects the url; otherwise it becomes a one-item list
        // opened at position 0.
        if (NullUtil.isNotNull(url)) {
            ArrayList<String> urls = new ArrayList<>(1);
            urls.add(url);
            startZoomPicActivity(context, urls, 0);
        }
    }

    public static void startZoomPicActivity(Context context, ArrayList<String> urls, int position) {
        Intent in = new Intent();
        in.putExtra("position", position);
        in.putStringArrayListExtra("urls", urls);
        in.setClass(context, ZoomImageViewActivity.class);
        context.startActivity(in);
        ((Activity) context).overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    public static void startWebActivity(Context context, String strURL, String strTitle) {
        Intent i = new Intent(context, PublicWebViewActivity.class);
        i.putExtra("url", strURL);
        i.putExtra("title", strTitle);
        context.startActivity(i);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls) {
        Intent in = new Intent(context, cls);
        context.startActivity(in);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls, Parcelable obj) {
        Intent in = new Intent();
        Bundle bundle = new Bundle();
        // The key is the object's runtime class name, so the receiver must read it under that same
        // name; a null obj throws NullPointerException here.
        bundle.putParcelable(obj.getClass().getName(), obj);
        in.putExtras(bundle);
        in.setClass(context, cls);
        context.startActivity(in);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls, String key, String value) {
        Intent in = new Intent(context, cls);
        in.putExtra(key, value);
        context.startActivity(in);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls, String key, int value) {
        Intent in = new Intent(context, cls);
        in.putExtra(key, value);
        context.startActivity(in);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls, Bundle bundle) {
        Intent in = new Intent(context, cls);
        in.putExtras(bundle);
        context.startActivity(in);
    }

    public static void startActivityForResult(Context context, Class<? extends Activity> cls, int requestCode) {
        Intent in = new Intent();
        in.setClass(context, cls);
        ((Activity) context).startActivityForResult(in, requestCode);
    }

    /**
     * 跳转到App设置页面
     */
    public static void skipToSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the system settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    public static void skipFullTransparencyActivity(Context context, Bundle bundle) {
        // A null bundle throws NullPointerException here.
        String bleDialogType = bundle.getString("bleDialogType");
        String topActivityName = ActivityStack.getInstanse().getTopActivityName();
        // Any type other than "progress", including a missing one, replaces the dialog: an open
        // FullTransparencyActivity is popped and a new one is started with the new bundle.
        if (!"progress".equals(bleDialogType)) {
            //不是progress
            ActivityStack.getInstanse().popActivity(FullTransparencyActivity.class);
            startFullTransparencyActivity(context, bundle);
        } else {
            //是progress
            if (!FullTransparencyActivity.class.getName().equals(topActivityName)) {
                startFullTransparencyActivity(context, bundle);
            } else {
                EventBus.getDefault().post(new ToBleDialogDataEvent(bundle));
            }
        }
    }

    private static void startFullTransparencyActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FullTransparencyActivity.class);
        // NEW_TASK lets this start from a context that is not an Activity; EXCLUDE_FROM_RECENTS
        // keeps the dialog screen out of the recent apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转至热门话题详情
     */
    public static void skipMomentDetailActivity(Context context, String MomentId) {
        String topActivityName = ActivityStack.getInstanse().getTopActivityName();
        // If the detail screen is already in front nothing happens, even when MomentId differs
        // from the one shown.
        if (!InfoUserDetailActivity.class.getName().equals(topActivityName)) {
            //不是在详情页则转跳
            Intent in = new Intent(context, InfoUserDetailActivity.class);
            in.putExtra("momentId", MomentId);
            try {
                // Starting from a context that is not an Activity without FLAG_ACTIVITY_NEW_TASK
                // throws AndroidRuntimeException, so the catch retries the same intent with that
                // flag.
                context.startActivity(in);
            } catch (AndroidRuntimeException e) {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(in);
            }
        }
    }

    /**
     * 跳转至发现文章详情
     */
    public static void skipInformationDetailActivity(Context context, String informationId) {
        String topActivityName = ActivityStack.getInstanse().getTopActivityName();
        // Same guard as the moment detail: an article detail already in front blocks the launch,
        // whatever informationId is.
        if (!InfoNewsDetailActivity.class.getName().equals(topActivityName)) {
            //不是在详情页则转跳
            Intent in = new Intent(context, InfoNewsDetailActivity.class);
            in.putExtra("informationId", informationId);
            try {
                context.startActivity(in);
            } catch (AndroidRuntimeException e) {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(in);
            }
        }
    }

    /**
     * 跳转至用户主页
     */
    public static void skipUserHomePager(Context context, String userId) {
        // Unlike the detail screens there is no top-of-stack check or NEW_TASK retry, so repeated
        // calls stack several home pages.
        Intent in = new Intent(context, HomePageActivity.class);
        in.putExtra("userId", userId);
        context.startActivity(in);
    }

    /**
     * 跳转至一级评论列表
     */
    public static void skipFirstCommentList(Context context, String RootId, String SupId, int TargetType) {
        Intent in = new Intent(context, CommentListFirstActivity.class);
        in.putExtra("RootId", RootId);
        in.putExtra("SupId", SupId);
        // The two ids go as string extras and TargetType as an int extra.
        in.putExtra("TargetType", TargetType);
        context.startActivity(in);
    }

    /**
     * 跳转至二级评论列表
     */
    public static void skipSecondCommentList(Context context, CommentListEntity parentEntity) {
        Intent in = new Intent(context, CommentListSecondActivity.class);
        // The extra goes through putExtra, so CommentListEntity must be Serializable or Parcelable
        // for this to compile.
        in.putExtra("parentEntity", parentEntity);
        context.startActivity(in);
    }

    /**
     * 跳转至消息列表
     */
    public static void skipMessageList(Context context) {
        String topActivityName = ActivityStack.getInstanse().getTopActivityName();
        // A null top name means ActivityStack reports nothing in front, and that case always
        // launches; both branches use the same start-and-retry code.
        if (NullUtil.isNotNull(topActivityName)) {
            if (!topActivityName.equals(CommentMeActivity.class.getName())) {
                //不是在消息列表则转跳
                Intent in = new Intent(context, CommentMeActivity.class);
                try {
                    context.startActivity(in);
                } catch (AndroidRuntimeException e) {
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(in);
                }
            }
        } else {
            //栈里为空,需要跳转回消息列表
            Intent in = new Intent(context, CommentMeActivity.class);
            try {
                context.startActivity(in);
            } catch (AndroidRuntimeException e) {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(in);
            }
        }
    }

    /**
     * 跳转至临时锁车
     */
    public static void skipTemporaryLock(Context context, Bundle bundle) {
        String topActivityName = ActivityStack.getInstanse().getTopActivityName();
        // Same structure as skipMessageList, except that the bundle is copied into the intent on
        // both paths.
        if (NullUtil.isNotNull(topActivityName)) {
            if (!topActivityName.equals(TemporaryLockActivity.class.getName())) {
                //不是在临时锁车界面则转跳
                Intent in = new Intent(context, TemporaryLockActivity.class);
                in.putExtras(bundle);
                try {
                    context.startActivity(in);
                } catch (AndroidRuntimeException e) {
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(in);
                }
            }
        } else {
            //栈里为空,需要跳转至临时锁车界面
            Intent in = new Intent(context, TemporaryLockActivity.class);
            in.putExtras(bundle);
            try {
                context.startActivity(in);
            } catch (AndroidRuntimeException e) {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(in);
            }
        }
    }

}
