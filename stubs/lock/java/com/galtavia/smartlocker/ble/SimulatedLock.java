/*
 * Plays the lock on Robolectric's Bluetooth shadows. advertise() hands a scan result to the shadow
 * scanner. The app's connectGatt reaches onNewGatt through the device's interceptor. Relay watches
 * the app's CCCD writes and frame writes. onFrame answers valid frames through send(), which calls
 * the app's callback directly on the main looper rather than on a Binder thread, where a real
 * Bluetooth stack delivers GATT callbacks. send() stays silent until the app writes
 * ENABLE_NOTIFICATION_VALUE to the CCCD.
 */
package com.galtavia.smartlocker.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the lock device (a device that can't be had here), on Robolectric's Bluetooth shadows;
 * built as test source, used by the tests only.
 * <p>
 * It advertises (name + manufacturer record [company 2B][MAC 6B][type 2B, the decimal type as hex
 * digits, e.g. 8101 = 0x1F 0xA5], as IndexAddDeviceActivity parses it), accepts GATT connections
 * to its MAC through BluetoothAdapter.getRemoteDevice (one write and one notify characteristic, CCCD
 * on the notify one), and answers the app's 20-byte frames: identify 0x03 → 0x01, calibrate 0x00 →
 * 0x10, restart 0x01 → link drop; 0x02 and 0xA3 are only recorded. Frames are checked for AA/XOR/55
 * only: the key (MAC XOR secret) is not checked, since the tree's secret is a placeholder. Replies
 * carry the command at byte 6, where VerifyUtil.verfiyCmd reads it.
 * <p>
 * Needs the adapter on (ShadowBluetoothAdapter.setEnabled(true)) before {@link #advertise()}; the
 * service also needs PackageManager.FEATURE_BLUETOOTH_LE for the app to scan. Everything happens on
 * the main looper: idle it to let the exchange run.
 */
public class SimulatedLock {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final String name;
    public final int deviceType;

    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<byte[]> received = new ArrayList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private boolean notifying;
    private boolean connectable = true;

    /**
     * @param mac        upper case with colons, as Android reports it
     * @param name       should contain PHOENIX or MINTBIKE to be listed by the app
     * @param deviceType 8101 (child lock) or 8102 (Bali bike)
     */
    public SimulatedLock(String mac, String name, int deviceType) {
        this.mac = mac;
        this.name = name;
        this.deviceType = deviceType;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::onNewGatt);

        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCharacteristic);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    /**
     * Makes the lock visible to running scans and to every scan started later.
     */
    public void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), -60,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner =
                Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * When false, connection attempts are left unanswered (the app's connect times out).
     */
    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public boolean isConnected() {
        return gatt != null;
    }

    /**
     * Valid frames received from the app, in order.
     */
    public List<byte[]> received() {
        return received;
    }

    /**
     * Command bytes (byte 1, unsigned) of the frames received, in order.
     */
    public List<Integer> commands() {
        List<Integer> commands = new ArrayList<>();
        for (byte[] frame : received) {
            commands.add(frame[1] & 0xFF);
        }
        return commands;
    }

    public void sendTopple() {
        send(0x03);
    }

    public void sendA3() {
        send(0xA3);
    }

    public void sendRecalibrated() {
        send(0x10);
    }

    /**
     * Notifies a frame with the command at byte 6; ignored while not connected or notifications off.
     */
    public void send(int cmd) {
        if (gatt == null || !notifying) {
            return;
        }
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xAA;
        frame[6] = (byte) cmd;
        frame[18] = xor(frame);
        frame[19] = 0x55;
        notifyCharacteristic.setValue(frame);
        appCallback.onCharacteristicChanged(gatt, notifyCharacteristic, frame);
    }

    /**
     * Drops the link without the app asking (out of range, reboot).
     */
    public void dropLink() {
        if (gatt != null) {
            ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            gatt = null;
            notifying = false;
            shadowGatt.notifyDisconnection(mac);
        }
    }

    /**
     * Called inside BluetoothDevice.connectGatt: exposes the service, watches the app's writes and
     * connects on the next main-looper turn (after connectGatt has returned).
     */
    private void onNewGatt(final BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        final BluetoothGattCallback callback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Relay(callback));
        if (connectable) {
            // The Relay is installed even when the lock is not connectable, but then no state
            // change ever reaches the app.
            main.post(() -> {
                gatt = newGatt;
                appCallback = callback;
                notifying = false;
                shadowGatt.notifyConnection(mac);
            });
        }
    }

    private void onFrame(byte[] frame) {
        // A frame that fails these checks is dropped with no reply and is not added to received().
        if (frame.length != 20 || frame[0] != (byte) 0xAA || frame[19] != 0x55 || frame[18] != xor(frame)) {
            return;
        }
        received.add(frame);
        switch (frame[1] & 0xFF) {
            case 0x03: // 识别 → 已识别
                main.post(() -> send(0x01));
                break;
            case 0x00: // 校准 → 校准完成
                main.postDelayed(this::sendRecalibrated, 100);
                break;
            case 0x01: // 重启 → 断开
                main.postDelayed(this::dropLink, 100);
                break;
            default: // 0x02 解除倾倒、0xA3 解除A3：只记录
                break;
        }
    }

    private static byte xor(byte[] frame) {
        byte x = 0;
        // Only bytes 1 to 17 are folded in, leaving out the 0xAA head, checksum slot 18 and the
        // 0x55 tail, so send() can compute the checksum while frame[18] is still 0.
        for (int i = 1; i <= 17; i++) {
            x ^= frame[i];
        }
        return x;
    }

    private byte[] scanRecord() {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        String hex = mac.replace(":", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The advertisement is AD structures of [length][type][data]: flags, then the complete
        // local name (0x09), then manufacturer data (0xFF). For a name of "PHOENIX", the name's
        // length byte is 8.
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(1 + 2 + 6 + 2);
        out.write(0xFF);
        out.write(0xFF);
        out.write(0xFF);
        for (int i = 0; i < 12; i += 2) {
            out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        out.write((deviceType >> 8) & 0xFF);
        out.write(deviceType & 0xFF);
        return out.toByteArray();
    }

    /**
     * Passes the shadow's GATT callbacks on to the app, seeing its writes and CCCD on the way.
     */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Clearing gatt here also covers a disconnect the app asks for, so a later send() or
            // sendTopple() does nothing on the closed link.
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
                notifying = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (g == gatt && CCCD_UUID.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            app.onCharacteristicWrite(g, characteristic, status);
            if (g == gatt && WRITE_UUID.equals(characteristic.getUuid()) && value != null) {
                // The array was read before the app's callback ran, so a setValue by the app
                // during that callback does not change this frame. The clone keeps the recorded
                // frame apart from the characteristic's array.
                onFrame(value.clone());
            }
        }
    }
}
