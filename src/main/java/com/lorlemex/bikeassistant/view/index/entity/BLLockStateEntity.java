package com.lorlemex.bikeassistant.view.index.entity;

/**
 * 锁车状态实体
 */
public class BLLockStateEntity {
    /**
     * Any value other than 0, 1 or 2 leaves BLSafetyFragment's panel as it was.
     */
    public int LockType;// 0 已解锁  1 临时锁车  2 一键追踪
}
