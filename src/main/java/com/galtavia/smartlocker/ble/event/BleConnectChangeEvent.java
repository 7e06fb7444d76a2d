/*
 * Carries one connected-or-not flag describing a Bluetooth connection change.
 */
package com.galtavia.smartlocker.ble.event;

public class BleConnectChangeEvent {
    public boolean status;

    public BleConnectChangeEvent(boolean status) {
        this.status = status;
    }
}
