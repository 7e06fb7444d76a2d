/*
 * Builds and shows the app's pop-up dialogs: MaterialDialog confirmations, loading indicators, a
 * custom-layout dialog, an update prompt and the launch of a full-screen transparent activity for
 * Bluetooth prompts. All the confirmation variants go through one private builder and differ in
 * button text, outside-tap behaviour and which button action reaches the caller. Loading dialogs
 * are held in two static slots, so each show call should be paired with its matching dismiss call.
 * The Bluetooth prompt state is found through ActivityStack rather than stored here.
 */
package com.lorlemex.bikeassistant.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.ble.FullTransparencyActivity;
import com.lorlemex.bikeassistant.widget.dialogfragment.PublicLoadingDialog;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.ViewListener;

/*
 * 弹窗工具*/

public class DialogUtil {

    /**
     * Holds only the most recent dialog from showLoadingDialog, so dismissLoadingDialog closes
     * that one; a second show call replaces the reference.
     */
    private static PublicLoadingDialog publicLoadingDialog;
    /**
     * Kept apart from publicLoadingDialog so the single loading dialog and the public one can be
     * shown and dismissed independently.
     */
    private static PublicLoadingDialog singleLoadingDialog;

    /**
     * The cancelable flag only controls dismissal by tapping outside. onAny sends every button
     * action to one callback, so each caller must check which button was pressed.
     */
    private static MaterialDialog.Builder getMaterialDialogBuilder(@NonNull Context context, boolean cancelable, String content, int positiveRes, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        return new MaterialDialog.Builder(context)
                .canceledOnTouchOutside(cancelable)                           //点击对话框外面 对话框是否消失
                .backgroundColor(ContextCompat.getColor(context, R.color.public_dialog_bg))    //背景色
                .content(content)//内容
                .contentColor(ContextCompat.getColor(context, R.color.textColorPrimary))//内容颜色
                .positiveText(positiveRes)//确定按钮文字
                .onAny(singleButtonCallback);
    }

    //单个按钮的弹窗
    public static MaterialDialog instanceMaterialDialog(@NonNull Context context, boolean cancelable, String content, int positiveRes, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        // Only a positive button is set, so the callback sees only the positive action from
        // buttons.
        return getMaterialDialogBuilder(context, cancelable, content, positiveRes, singleButtonCallback).show();
    }

    //包含两个按钮的弹窗
    public static MaterialDialog instanceMaterialDialog(@NonNull Context context, boolean cancelable, String content, int positiveRes, int negativeRes, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        // Same base as the single-button dialog with a negative button added in the hint colour.
        return getMaterialDialogBuilder(context, cancelable, content, positiveRes, singleButtonCallback)
                .negativeText(negativeRes)//取消按钮文字
                .negativeColor(ContextCompat.getColor(context, R.color.textColorHint))
                .show();
    }

    //弹窗 - 确定和取消
    public static MaterialDialog instanceMaterialDialog(@NonNull Context context, boolean cancelable, String content, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        // Passes 0 as the positive resource only to satisfy the shared builder; the positiveText
        // call below replaces it with the standard confirm text.
        return getMaterialDialogBuilder(context, cancelable, content, 0, singleButtonCallback)
                .positiveText(R.string.make_sure)//确定按钮文字
                .negativeText(R.string.cancel)
                .negativeColor(ContextCompat.getColor(context, R.color.textColorHint))
                .show();
    }

    /*
     * 展示加载中*/
    public static void showLoadingDialog(Context context, boolean interceptKeyBack) {
        // interceptKeyBack is passed straight to PublicLoadingDialog.instance; the result
        // overwrites any previously tracked dialog.
        publicLoadingDialog = PublicLoadingDialog.instance(context, interceptKeyBack);
    }

    /*
     * 隐藏加载中*/
    public static void dismissLoadingDialog() {
        // The null check makes repeated dismiss calls no-ops, and clearing the field afterwards
        // stops a later call from dismissing the same dialog again.
        if (publicLoadingDialog != null) {
            publicLoadingDialog.dismiss();
            publicLoadingDialog = null;
        }
    }

    /*
     * 展示单个加载中*/
    public static void showSingleLoadingDialog(Context context) {
        // Always passes true for the back-key argument, unlike showLoadingDialog, which lets the
        // caller choose.
        singleLoadingDialog = PublicLoadingDialog.instance(context, true);
    }

    /*
     * 隐藏单个加载中*/
    public static void dismissSingleLoadingDialog() {
        if (singleLoadingDialog != null) {
            singleLoadingDialog.dismiss();
            singleLoadingDialog = null;
        }
    }

    /*
     * 公共方法的弹窗*/
    public static void showCommonDialog(@NonNull Context context, String content, final SCallBackNoParams callBack) {
        // Outside tap dismisses it here; the callback runs only on the positive button, so
        // cancelling or tapping outside calls nothing.
        instanceMaterialDialog(context, true, content, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    callBack.onCallBack();
                }
            }
        });
    }

    /*
     * 权限弹窗*/
    public static void showPermissionAlert(@NonNull Context context, String content, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        // Outside tap is disabled and the caller's callback receives both the settings and cancel
        // actions, so it must branch on which itself.
        instanceMaterialDialog(context, false, content, R.string.setting, R.string.cancel, singleButtonCallback);
    }

    /*
     * 限制对方*/
    public static void showBlackList(@NonNull Context context, String name, final SCallBackNoParams callBack) {
        // The given name is concatenated into a fixed prompt; only the positive button triggers
        // the callback.
        instanceMaterialDialog(context, true, "确定把" + name + "加入黑名单？", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    callBack.onCallBack();
                }
            }
        });
    }

    /*
     * 举报*/
    public static void showReport(@NonNull Context context, String name, final SCallBackNoParams callBack) {
        instanceMaterialDialog(context, true, "确定举报" + name + "？", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    callBack.onCallBack();
                }
            }
        });
    }

    /*
     * 跳转到应用商店*/
    public static void showSkipStore(@NonNull Context context, String content, final SCallBackNoParams callBack) {
        // Not dismissible by outside tap, so the user has to answer with one of the two buttons.
        instanceMaterialDialog(context, false, "即将打开“" + content + "”应用，立即打开？", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    callBack.onCallBack();
                }
            }
        });
    }

    /*
     * 打开蓝牙*/
    public static void showOpenBle(final Context context, final SCallBack<Integer> callback) {
        // Reports 0 right after the system enable-Bluetooth request is started, not after
        // Bluetooth is actually on, and 1 when the user cancels. Outside tap is disabled.
        instanceMaterialDialog(context, false, context.getString(R.string.ble_tip),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            context.startActivity(enableBtIntent);
                            callback.onCallBack(0);
                        } else if (which == DialogAction.NEGATIVE) {
                            callback.onCallBack(1);
                        }
                    }
                });
    }

    /*
     * 取消蓝牙的提示框*/
    public static void dismissBleDialog() {
        // Closes the Bluetooth prompt by asking ActivityStack to pop the FullTransparencyActivity.
        ActivityStack.getInstanse().popActivity(FullTransparencyActivity.class);
    }

    /*
     * 获取弹窗的类型*/
    public static String getBleDialogType() {
        // Looks the activity up in ActivityStack; if none is found the method returns null instead
        // of a type.
        FullTransparencyActivity fullTransparencyActivity = (FullTransparencyActivity) ActivityStack.getInstanse().getActivityByClass(FullTransparencyActivity.class);
        return NullUtil.isNotNull(fullTransparencyActivity) ? fullTransparencyActivity.getBleDialogType() : null;
    }

    /**
     * Puts the type under bleDialogType and starts the transparent activity through ActivityUtil;
     * the overload below also adds bleContent.
     */
    public static void skipFullDialog(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bleDialogType", type);
        ActivityUtil.skipFullTransparencyActivity(context, bundle);
    }

    public static void skipFullDialog(Context context, String type, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("bleDialogType", type);
        bundle.putString("bleContent", content);
        ActivityUtil.skipFullTransparencyActivity(context, bundle);
    }

    /**
     * The context must be an Activity, since it is cast for runOnUiThread. The one-element array
     * lets the Runnable store the dialog for the return value. runOnUiThread runs at once on the
     * UI thread, so the dialog is returned only then; from another thread the work is posted and
     * null is returned.
     */
    public static MaterialDialog showCustomDialog(final Context context,
                                                  final boolean cancelOutside, final int layoutRes, final ViewListener viewListener) {
        final MaterialDialog[] dialog = {null};
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                dialog[0] = builder.customView(layoutRes, false).canceledOnTouchOutside(cancelOutside)
                        .backgroundColor(ContextCompat.getColor(context, R.color.transparent))
                        .show();
                // The inflated custom view is handed to the listener only after show, so the
                // caller binds its views on a live dialog.
                viewListener.bindView(dialog[0].getCustomView());
            }
        });

        return dialog[0];
    }

    public static void showInexistenceDialog(Context context, String content, final SCallBackNoParams callBackNoParams) {
        // Only the confirm button exists, and the callback runs just for it.
        instanceMaterialDialog(context, false, content, R.string.confirm, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE)
                    callBackNoParams.onCallBack();
            }
        });
    }

    /**
     * Shows the update layout on a transparent background. The callback gets 0 for update now and
     * 1 for cancel, and the dialog closes after each. Outside tap is always off; isCancelable only
     * affects the back key.
     */
    public static void showUpdate(Context context, String msg, String cancel, boolean isCancelable, final SCallBack<Integer> callBack) {
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_update_version, false)
                .canceledOnTouchOutside(false)
                .backgroundColor(ContextCompat.getColor(context, R.color.transparent))
                .show();
        // If the layout cannot be inflated as a custom view, no text or listeners are set and the
        // dialog stays without handlers.
        View customView = dialog.getCustomView();
        if (customView != null) {
            TextView duv_update_text = customView.findViewById(R.id.duv_update_text);
            TextView duv_update_now = customView.findViewById(R.id.duv_update_now);
            TextView duv_cancel = customView.findViewById(R.id.duv_cancel);

            // Newlines in msg become line breaks because HtmlUtil rewrites them to br tags before
            // parsing.
            duv_update_text.setText(HtmlUtil.getTextFromHtml(msg));
            duv_cancel.setText(cancel);
            duv_update_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onCallBack(0);
                    dialog.dismiss();
                }
            });
            duv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onCallBack(1);
                    dialog.dismiss();
                }
            });

            // When not cancelable, back key events with repeat count 0 are consumed. That covers
            // the press and its release, so the back key cannot close the dialog.
            if (!isCancelable)
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
        }
    }
}
