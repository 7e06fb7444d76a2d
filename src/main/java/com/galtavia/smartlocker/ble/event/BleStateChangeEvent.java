/*
 * Carries the phone's Bluetooth adapter on and off state from BleService's receiver to EventBus
 * subscribers.
 */
package com.galtavia.smartlocker.ble.event;

/**
 * 手机蓝牙开关状态变化事件（true 已打开，false 已关闭）
 */
public class BleStateChangeEvent {
    public boolean status;

    public BleStateChangeEvent(boolean status) {
        this.status = status;
    }
}
