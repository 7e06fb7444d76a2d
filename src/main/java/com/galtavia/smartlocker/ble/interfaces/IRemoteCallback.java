/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: IRemoteCallback.aidl
 */
package com.galtavia.smartlocker.ble.interfaces;

/**
 * 蓝牙服务回调接口（由 MainActivity 实现）
 */
public interface IRemoteCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.galtavia.smartlocker.ble.interfaces.IRemoteCallback {
        /**
         * Interface token: the proxy writes it first in every call and each onTransact case checks
         * it with enforceInterface, so both ends must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.galtavia.smartlocker.ble.interfaces.IRemoteCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
            // asInterface hands it back directly when caller and callback share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galtavia.smartlocker.ble.interfaces.IRemoteCallback interface,
         * generating a proxy if needed.
         */
        public static com.galtavia.smartlocker.ble.interfaces.IRemoteCallback asInterface(android.os.IBinder obj) {
            // A null binder, for example a null callback read from a parcel, gives null.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: the local object is used and each call is a plain Java call on the
            // caller's thread.
            if (((iin != null) && (iin instanceof com.galtavia.smartlocker.ble.interfaces.IRemoteCallback))) {
                return ((com.galtavia.smartlocker.ble.interfaces.IRemoteCallback) iin);
            }
            // Another process: every call is marshalled through a new Proxy.
            return new com.galtavia.smartlocker.ble.interfaces.IRemoteCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs an incoming call on this object; each case reads the arguments in exactly the order
         * the matching Proxy method writes them.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the descriptor query without checking a token.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_bleScanResult: {
                    // A parcel whose token is not DESCRIPTOR is rejected with SecurityException
                    // before any argument is read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // The arguments come in the order name, mac, rssi, matching the proxy's
                    // writes.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.bleScanResult(_arg0, _arg1, _arg2);
                    // Marks success, so the proxy's readException() returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bleScanError: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.bleScanError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRemoteRssi: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // The RSSI is a single int, with no other arguments.
                    _arg0 = data.readInt();
                    this.onRemoteRssi(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bleSupportFeature: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Booleans travel as int, and any non-zero value reads as true.
                    _arg0 = (0 != data.readInt());
                    this.bleSupportFeature(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bleStatus: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    // status is read before address, in the order bleStatus writes them.
                    _arg1 = data.readString();
                    this.bleStatus(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bleCallBackResult: {
                    data.enforceInterface(descriptor);
                    byte _arg0;
                    // cmd travels as a single byte, followed by flag as an int.
                    _arg0 = data.readByte();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.bleCallBackResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes get Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side for a callback in another process: each method fills a Parcel, sends it and
         * waits for the reply.
         */
        private static class Proxy implements com.galtavia.smartlocker.ble.interfaces.IRemoteCallback {
            /**
             * The remote callback's binder; asBinder returns it, which is the key
             * RemoteCallbackList uses for registrations.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void bleScanResult(java.lang.String deviceName, java.lang.String mac, int rssi) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceName);
                    _data.writeString(mac);
                    _data.writeInt(rssi);
                    // Flags 0 make this a blocking call that waits for the reply parcel.
                    mRemote.transact(Stub.TRANSACTION_bleScanResult, _data, _reply, 0);
                    // Rethrows any exception the other side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bleScanError(java.lang.String content) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // content is the only argument after the token.
                    _data.writeString(content);
                    mRemote.transact(Stub.TRANSACTION_bleScanError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRemoteRssi(int rssi) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rssi);
                    // Blocks like the other methods, so a slow receiver delays the caller.
                    mRemote.transact(Stub.TRANSACTION_onRemoteRssi, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bleSupportFeature(boolean isSupport) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0; the stub treats any non-zero value as
                    // true.
                    _data.writeInt(((isSupport) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_bleSupportFeature, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bleStatus(int status, java.lang.String address) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    // address goes after status, because the TRANSACTION_bleStatus case reads them
                    // in that order.
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_bleStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bleCallBackResult(byte cmd, int flag) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written with writeByte so the stub's readByte returns the same value.
                    _data.writeByte(cmd);
                    _data.writeInt(flag);
                    mRemote.transact(Stub.TRANSACTION_bleCallBackResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, and proxy and stub must
         * share these values for each call to reach the right case.
         */
        static final int TRANSACTION_bleScanResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_bleScanError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onRemoteRssi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_bleSupportFeature = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_bleStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_bleCallBackResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * 扫描到的设备信息
     */
    public void bleScanResult(java.lang.String deviceName, java.lang.String mac, int rssi) throws android.os.RemoteException;

    /**
     * 扫描时出现的错误
     */
    public void bleScanError(java.lang.String content) throws android.os.RemoteException;

    /**
     * 当前连接设备的信号强度
     */
    public void onRemoteRssi(int rssi) throws android.os.RemoteException;

    /**
     * 手机是否支持BLE
     */
    public void bleSupportFeature(boolean isSupport) throws android.os.RemoteException;

    /**
     * 连接状态：1 已连接，4 连接失败，6 连接超时，其他值为已断开
     */
    public void bleStatus(int status, java.lang.String address) throws android.os.RemoteException;

    /**
     * 设备回传的指令；flag 为该回复之前最后发送的指令类型（BleSend.cmd，-1 为无）
     */
    public void bleCallBackResult(byte cmd, int flag) throws android.os.RemoteException;
}
