package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;

import java.util.ArrayList;

/**
 * Implementations send entityId as MotionId, page motions by 10 and coordinates by 1000, and reset
 * Skip to 0 when requestCode is 101. The count call sends no params.
 */
public interface MotionService {

    /**
     * <pre>
     *     desc   : 开始或修改一段运动记录
     * </pre>
     */
    void startOrModifyMotion(RequestCallback callback, int requestCode, MotionEntity data);

    /**
     * <pre>
     *     desc   : 删除一段运动记录
     * </pre>
     */
    void removeMotion(RequestCallback callback, int requestCode, String entityId);

    /**
     * <pre>
     *     desc   : 拉取运动记录
     * </pre>
     */
    void fetchMotion(RequestCallback callback, int requestCode, int skip);

    /**
     * <pre>
     *     desc   : 添加运动坐标
     * </pre>
     */
    void addMotionCoordinate(RequestCallback callback, int requestCode, String entityId, ArrayList<MotionPointEntity> entitys);

    /**
     * <pre>
     *     desc   : 获取运动坐标
     * </pre>
     */
    void fetchMotionCoordinate(RequestCallback callback, int requestCode, String entityId, int skip);

    /**
     * <pre>
     *     desc   : 获取运动次数，距离
     * </pre>
     */
    void fetchMotionCount(RequestCallback callback, int requestCode);
}
