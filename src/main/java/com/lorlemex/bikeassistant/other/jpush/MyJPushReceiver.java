/*
 * Handles JPush broadcasts, routing custom messages by a status code and turning opened
 * notifications into navigation. A custom message first raises the unread marker. Its EXTRA JSON
 * is then unwrapped to a DATA string and parsed again by type. Comment and fence payloads are
 * stored in JPushHelper's maps under the message id, and fence and track payloads are posted on
 * EventBus. When a notification is opened, its message id is looked up in those maps to pick the
 * destination screen, and the entry is removed afterwards.
 */
package com.lorlemex.bikeassistant.other.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.jpush.entity.JPushExtraDataEntity;
import com.lorlemex.bikeassistant.other.jpush.entity.MyCommentPushEntity;
import com.lorlemex.bikeassistant.other.jpush.event.RedPointEvent;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;
import com.lorlemex.bikeassistant.view.index.event.VerticalEvent;
import com.lorlemex.bikeassistant.view.index.event.VerticalTrackEvent;
import com.lorlemex.bikeassistant.view.index.util.RingShakeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收 JPush 广播的自定义 Receiver。
 */
public class MyJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // Broadcasts without extras or without an action are ignored entirely, including
        // connection changes whose flag is read from the intent itself.
        if (NullUtil.isNotNull(bundle) && NullUtil.isNotNull(action)) {
            switch (action) {
                case "cn.jpush.android.intent.REGISTRATION"://接收到推送下来的注册的 registrationId
                    String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                    SLog.e("MyJPush", "EXTRA_REGISTRATION_ID--" + regId);
                    break;

                case "cn.jpush.android.intent.MESSAGE_RECEIVED"://接收到推送下来的自定义消息
                    disposeMessage(context, bundle);
                    break;

                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED"://接收到推送下来的通知
                    // Bundle.getInt returns 0 when the key is absent.
                    int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                    SLog.e("MyJPush", "EXTRA_NOTIFICATION_ID--" + notifactionId);
                    break;

                case "cn.jpush.android.intent.NOTIFICATION_OPENED"://用户点开通知
                    disposeOpenNotification(context, bundle);
                    break;

                case "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK"://用户收到到RICH PUSH CALLBACK
                    SLog.e("MyJPush", "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
                    break;

                case "cn.jpush.android.intent.CONNECTION"://连接状态改变时触发
                    // Read from the intent rather than the bundle, and false when missing.
                    boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                    SLog.e("MyJPush", action + " connected state change to " + connected);
                    break;
                default:
                    SLog.e("MyJPush", "Unhandled intent - " + action);
                    break;
            }
        }
    }

    /*(10001 评论消息，10002：电子围栏提醒，10003：电子轨迹提醒），*/
    private void disposeMessage(Context context, Bundle bundle) {
        // The red point event and the stored unread flag are set before any parsing. So every
        // custom message marks unread, even one whose payload is empty, unparsable or of an
        // unknown status.
        EventBus.getDefault().post(new RedPointEvent(true));
        UserUtil.saveUnreadMsgStatus(context, true);//保存到本地
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        SLog.e("MyJPush", "EXTRA_MESSAGE--" + message);
        String extraBundle = bundle.getString("cn.jpush.android.EXTRA");
        if (NullUtil.isNotNull(extraBundle)) {
            // The EXTRA field is JSON whose DATA member is itself a JSON string, so the payload is
            // decoded twice.
            JPushExtraDataEntity extra = GsonUtil.from(extraBundle, JPushExtraDataEntity.class);
            SLog.e("MyJPush", "EXTRA_EXTRA--\n" + extra.DATA);
            if (NullUtil.isNotNull(extra.DATA)) {
                // This untyped parse only reads Status. Each handler below parses DATA again with
                // its own generic type to get Data.
                SingleResult result = GsonUtil.from(extra.DATA, SingleResult.class);
                if (result != null) {
                    // Status values other than 10001, 10002 and 10003 fall through with no action.
                    switch (result.Status) {
                        case 10001://10001 评论消息
                            comment(extra.DATA, bundle);
                            break;
                        case 10002://电子围栏提醒
                            // Ringing happens before the typed parse, so it occurs even if that
                            // parse yields nothing.
                            RingShakeUtil.playLocationMoveRemind(context);//10002：电子围栏提醒 - 响铃 + 震动
                            verticalChange(extra.DATA, bundle);
                            break;
                        case 10003://电子轨迹移动
                            // Track updates are only broadcast, not stored, so opening their
                            // notification finds no map entry and does nothing.
                            verticalTrackChange(extra.DATA);
                            break;
                    }
                }
            }
        }
    }

    private void comment(String extraData, Bundle bundle) {
        // The anonymous TypeToken subclass keeps the generic argument available at runtime, so
        // Data is built as a MyCommentPushEntity.
        SingleResult<MyCommentPushEntity> result = GsonUtil.from(extraData, new TypeToken<SingleResult<MyCommentPushEntity>>() {
        });
        if (NullUtil.isNotNull(result)) {
            MyCommentPushEntity pushEntity = result.Data;
            // Keyed by the message id so that disposeOpenNotification finds it when a notification
            // with the same id is opened.
            JPushHelper.getCommentDataMap().put(bundle.getString("cn.jpush.android.MSG_ID"), pushEntity);//保存到map中
        }
    }

    private void verticalChange(String extraData, Bundle bundle) {
        SingleResult<MotionPointEntity> result = GsonUtil.from(extraData, new TypeToken<SingleResult<MotionPointEntity>>() {
        });
        if (NullUtil.isNotNull(result)) {
            MotionPointEntity entity = result.Data;
            //10002：电子围栏提醒
            JPushHelper.getVerticalDataMap().put(bundle.getString("cn.jpush.android.MSG_ID"), entity);//存入静态map
            // Subscribers get the entity at once. The stored copy is used only if the notification
            // is later opened.
            EventBus.getDefault().post(new VerticalEvent(entity));
        }
    }

    private void verticalTrackChange(String extraData) {
        SingleResult<MotionPointEntity> result = GsonUtil.from(extraData, new TypeToken<SingleResult<MotionPointEntity>>() {
        });
        if (NullUtil.isNotNull(result)) {
            MotionPointEntity entity = result.Data;
            EventBus.getDefault().post(new VerticalTrackEvent(entity));//10003：电子轨迹移动
        }
    }

    private void disposeOpenNotification(Context context, Bundle bundle) {
        SLog.e("MyJPush", "用户点开通知");
        String msgId = bundle.getString("cn.jpush.android.MSG_ID");
        // Both maps are checked with the same id. If both hold it, the comment branch wins.
        MyCommentPushEntity commentPushEntity = JPushHelper.getCommentDataMap().get(msgId);
        MotionPointEntity alarmEntity = JPushHelper.getVerticalDataMap().get(msgId);
        if (commentPushEntity != null) {
            ActivityUtil.skipMessageList(context);
            // Each branch removes its entry after navigating, so opening the same notification a
            // second time finds nothing and does nothing.
            JPushHelper.getCommentDataMap().remove(msgId);
        } else if (alarmEntity != null) {
            Bundle bd = new Bundle();
            // The stored latitude and longitude are treated as GPS coordinates and converted to
            // AMap coordinates before being passed on.
            bd.putParcelable("bikeLatLng", new CoordinateConverter().coord(new LatLng(alarmEntity.Latitude, alarmEntity.Longitude)).from(CoordinateConverter.CoordType.GPS).convert());
            bd.putBoolean("isOnLine", alarmEntity.IsOnline);
            // CreateTime is reformatted with the pattern yyyy-MM-dd HH:mm:ss.
            bd.putString("dataGetTime", TimeConverterUtil.defaultUtc2Local(alarmEntity.CreateTime, "yyyy-MM-dd HH:mm:ss"));
            bd.putString("deviceId", alarmEntity.DeviceId);
            // Marks the bundle as coming from a notification tap.
            bd.putBoolean("fromNotification", true);
            ActivityUtil.skipTemporaryLock(context, bd);
            JPushHelper.getVerticalDataMap().remove(msgId);
        }
    }
}
