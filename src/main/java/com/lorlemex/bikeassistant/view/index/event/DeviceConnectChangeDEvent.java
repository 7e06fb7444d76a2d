/*
 * Event carrying a device's new connection state as one boolean.
 */
package com.lorlemex.bikeassistant.view.index.event;

/**
 * 设备连接状态变化事件
 */
public class DeviceConnectChangeDEvent {
    public boolean deviceStatus;

    public DeviceConnectChangeDEvent(boolean status){
        this.deviceStatus = status;
    }

}
