/*
 * Event that wraps the BindDeviceEntity of a device being unbound; the constructor stores the
 * reference as given.
 */
package com.lorlemex.bikeassistant.view.index.event;

import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;

/**
 * 解绑设备事件
 */
public class UnbindDeviceEvent {
    public BindDeviceEntity bikeDeviceEntity;

    public UnbindDeviceEvent(BindDeviceEntity deviceEntity){
        this.bikeDeviceEntity = deviceEntity;
    }

}
