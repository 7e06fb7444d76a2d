/*
 * Keeps two process-wide maps, keyed by push message id, that carry comment and fence-alert
 * payloads from message arrival until the matching notification is opened. The nested holder class
 * creates both maps when first accessed.
 */
package com.lorlemex.bikeassistant.other.jpush;

import com.lorlemex.bikeassistant.other.jpush.entity.MyCommentPushEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;

import java.util.HashMap;

public class JPushHelper {

    public static HashMap<String, MyCommentPushEntity> getCommentDataMap() {
        return PushDataMapHolder.commentDataMap;
    }

    public static HashMap<String, MotionPointEntity> getVerticalDataMap() {
        return PushDataMapHolder.verticalDataMap;
    }

    private static class PushDataMapHolder {
        private static HashMap<String, MyCommentPushEntity> commentDataMap = new HashMap<>();
        private static HashMap<String, MotionPointEntity> verticalDataMap = new HashMap<>();
    }
}
