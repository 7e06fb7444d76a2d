package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.entity.ChildInfoEntity;

/**
 * Fetch pages by skip, and Details looks a device up by id.
 */
public interface DeviceService {
    void Fetch(RequestCallback listener, int requestCode, int skip);

    void Details(RequestCallback listener, int requestCode, String id);

    void Binding(RequestCallback listener, int requestCode, BindDeviceEntity bindDevice);

    /**
     * Unbinding addresses the device by MAC and the vertical calls below by serial number instead
     * of id. lockState is a plain int.
     */
    void UnBinding(RequestCallback listener, int requestCode, String deviceMac);

    void lockOrUnLockVertical(RequestCallback listener, int requestCode, String deviceSn, int lockState);

    void queryVerticalCoordinate(RequestCallback listener, int requestCode, String deviceSn);

    void queryVerticalStatus(RequestCallback listener, int requestCode, String deviceSn);

    void ModifyChildInfo(RequestCallback listener, int requestCode, ChildInfoEntity childInfoEntity);
}
