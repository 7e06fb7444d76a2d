/*
 * Builds command packets through CmdUtil and writes them to a BLE characteristic, tagging each
 * write with a command code from 1 to 5 that is held in cmd and read back through getCmd. The GATT
 * connection and write characteristic must be supplied through the setters before any command is
 * sent, and clear drops both and resets cmd to -1. Each write runs under a 3-second timer that
 * disconnects the GATT if it fires. A write that does not succeed is reported to the send-error
 * listener.
 */
package com.galtavia.smartlocker.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.galtavia.smartlocker.ble.util.CmdUtil;
import com.galtavia.smartlocker.ble.util.Decoder;
import com.galtavia.smartlocker.ble.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述:主要发送数据的
 */
public class BleSend {
    private static final String TAG = BleSend.class.getSimpleName();

    private BluetoothGatt bleGatt;                                              // ble连接
    private BluetoothGattCharacteristic writeCharacteristic;                    // ble特征值
    /**
     * -1 means no command is pending; writeIn sets it to the code of the command being written and
     * puts it back to -1 when there is no connection.
     */
    private int cmd = -1;                                                       // 当前发送的命令
    private int SUB = 0x13;

    private Timer timeOutTimer;                                                 // 写入数据超时计时器
    private WriteTimeOutTask timeOutTask;                                       // 写入数据超时任务

    private SendErrorListener onSendListener;                                   // 写入数据监听

    /**
     * Receives the code of a write that did not succeed; when the connection or characteristic was
     * missing, this code is -1, because writeIn resets cmd before the callback.
     */
    interface SendErrorListener {
        void sendError(int cmd);
    }

    BleSend() {
    }

    /**
     * 描述:校准设备
     */
    void calibrationDevice(int type) {
        // A null packet from CmdUtil means nothing is written and cmd keeps its previous value,
        // and the same holds for the other command methods below.
        byte[] value = CmdUtil.calibrationDevice(type);
        if (value != null) {
            writeIn(1, value);
        }
    }

    /**
     * 描述:重启设备
     */
    void restartDevice() {
        byte[] value = CmdUtil.restartDevice();
        if (value != null) {
            writeIn(2, value);
        }
    }

    /**
     * 描述:解除倾倒报警
     */
    void relieveToppleWarning() {
        byte[] value = CmdUtil.relieveToppleWarning();
        if (value != null) {
            writeIn(3, value);
        }
    }

    /**
     * 描述:设备识别
     */
    void deviceDiscern() {
        byte[] value = CmdUtil.diviceDiscern();
        if (value != null) {
            writeIn(4, value);
        }

    }

    /**
     * 描述:解除A3报警
     */
    void relieveA3() {
        byte[] value = CmdUtil.reliveA3();
        if (value != null) {
            writeIn(5, value);
        }
    }


    /**
     * 描述:写入数据
     */
    private void writeIn(int cmdType, byte[] value) {
        final String writeData = Decoder.byte2HexStrWithSpace(value);
        LogUtil.E("写入数据", "[数据]：" + writeData);
        // The timer is armed before setValue and writeCharacteristic and cancelled right after
        // they return, so the disconnect only happens if those calls run longer than 3 s.
        writeTime0ut();
        cmd = cmdType;
        boolean res = false;
        if (bleGatt != null && writeCharacteristic != null) {
            res = writeCharacteristic.setValue(value);
            LogUtil.E("写入数据", "cmd：" + cmdType + " setValue是否成功：" + res);
            // res now holds only the result of writeCharacteristic; a false from setValue is
            // logged but then overwritten.
            res = bleGatt.writeCharacteristic(writeCharacteristic);
        } else {
            LogUtil.E("写入数据", "cmd：" + cmdType + " writeIn失败 bleGatt：" + bleGatt + " writeCharacteristic：" + writeCharacteristic);
            // Because cmd is cleared here before the listener call below, the listener receives -1
            // rather than cmdType in this case.
            cmd = -1;
        }
        cancelWriteTimeOut();
        if (!res && onSendListener != null) {
            LogUtil.E("写入数据", "cmd：" + cmdType + " 发送失败");
            onSendListener.sendError(cmd);
        }
    }

    /**
     * 描述:清空数据
     */
    public void clear() {
        // After this, every write takes the failure branch until setBleGatt and
        // setWriteCharacteristic are called again.
        cmd = -1;
        bleGatt = null;
        writeCharacteristic = null;
    }

    // setter/getter
    void setBleGatt(BluetoothGatt gatt) {
        bleGatt = gatt;
    }

    void setWriteCharacteristic(BluetoothGattCharacteristic characteristic) {
        writeCharacteristic = characteristic;
    }

    int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    /**
     * 描述:写数据超时任务
     */
    private class WriteTimeOutTask extends TimerTask {
        @Override
        public void run() {
            LogUtil.E(TAG, "WriteTimeOutTask");
            // Acts on whatever GATT object the field holds at the moment the timer fires.
            bleGatt.disconnect();
        }
    }

    /**
     * Cancels and releases both the Timer and its task; when nothing is armed it does nothing.
     */
    private void cancelWriteTimeOut() {
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
        if (timeOutTask != null) {
            timeOutTask.cancel();
            timeOutTask = null;
        }
    }

    /**
     * 描述:写数据超时时间
     */
    private void writeTime0ut() {
        // Cancelling first means at most one timer thread exists at a time, since each
        // java.util.Timer runs its own thread.
        cancelWriteTimeOut();
        timeOutTimer = new Timer();
        timeOutTask = new WriteTimeOutTask();
        // 写数据超时3s
        timeOutTimer.schedule(timeOutTask, 3000);
    }

}
