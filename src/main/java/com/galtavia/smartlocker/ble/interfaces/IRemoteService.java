/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: IRemoteService.aidl
 */
package com.galtavia.smartlocker.ble.interfaces;

/**
 * 蓝牙服务接口（由 BleService 实现，同一进程内 asInterface 返回本地对象）
 */
public interface IRemoteService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.galtavia.smartlocker.ble.interfaces.IRemoteService {
        /**
         * Token written first by every proxy call and checked by enforceInterface in every
         * onTransact case.
         */
        private static final java.lang.String DESCRIPTOR = "com.galtavia.smartlocker.ble.interfaces.IRemoteService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Makes queryLocalInterface return this object, which is how a client in the same
            // process gets BleService's binder object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galtavia.smartlocker.ble.interfaces.IRemoteService interface,
         * generating a proxy if needed.
         */
        public static com.galtavia.smartlocker.ble.interfaces.IRemoteService asInterface(android.os.IBinder obj) {
            // A null binder, such as one from an unbound connection, gives null.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galtavia.smartlocker.ble.interfaces.IRemoteService))) {
                // Same process: methods run directly on the caller's thread, so BleService's own
                // posting is what moves connect and disconnect onto the main thread.
                return ((com.galtavia.smartlocker.ble.interfaces.IRemoteService) iin);
            }
            // Another process: calls go through the Proxy and reach the service on a Binder
            // thread.
            return new com.galtavia.smartlocker.ble.interfaces.IRemoteService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the descriptor query without checking a token.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_isBleEnable: {
                    // A parcel whose token is not DESCRIPTOR is rejected with SecurityException.
                    data.enforceInterface(descriptor);
                    // The result is computed first, then writeNoException goes before the value,
                    // because the proxy reads the exception header and then the int.
                    boolean _result = this.isBleEnable();
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_connectDevice: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // A null mac passes through as null.
                    _arg0 = data.readString();
                    // Returns as soon as the connect task is posted, and the outcome arrives later
                    // through bleStatus.
                    this.connectDevice(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnectDevice: {
                    data.enforceInterface(descriptor);
                    // Has no arguments; the service replies after posting, before the connection
                    // is closed.
                    this.disconnectDevice();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_calibrationDevice: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // type is the only argument, read as an int.
                    _arg0 = data.readInt();
                    this.calibrationDevice(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restarDevice: {
                    data.enforceInterface(descriptor);
                    // The command runs on the thread that delivered this call, because the service
                    // does not post commands.
                    this.restarDevice();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_relieveToppleWarning: {
                    data.enforceInterface(descriptor);
                    this.relieveToppleWarning();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deviceDiscern: {
                    data.enforceInterface(descriptor);
                    this.deviceDiscern();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_relieveA3: {
                    data.enforceInterface(descriptor);
                    this.relieveA3();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    com.galtavia.smartlocker.ble.interfaces.IRemoteCallback _arg0;
                    // The callback arrives as a binder and is wrapped by
                    // IRemoteCallback.Stub.asInterface; a null binder gives null, which
                    // registerCallback ignores.
                    _arg0 = com.galtavia.smartlocker.ble.interfaces.IRemoteCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    com.galtavia.smartlocker.ble.interfaces.IRemoteCallback _arg0;
                    // unregister matches by binder, so the wrapper made here need not be the same
                    // object that was registered.
                    _arg0 = com.galtavia.smartlocker.ble.interfaces.IRemoteCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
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
         * Client side used when the service lives in another process: each method marshals its
         * arguments and blocks until the reply comes.
         */
        private static class Proxy implements com.galtavia.smartlocker.ble.interfaces.IRemoteService {
            /**
             * The service's binder, and every transact goes to it.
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
            public boolean isBleEnable() throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, whether or not
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call; the reply holds the exception header and
                    // then the boolean.
                    mRemote.transact(Stub.TRANSACTION_isBleEnable, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException has succeeded; any non-zero value is true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned after finally, so the parcels are already recycled.
                return _result;
            }

            @Override
            public void connectDevice(java.lang.String mac) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // mac is the only argument after the token.
                    _data.writeString(mac);
                    mRemote.transact(Stub.TRANSACTION_connectDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnectDevice() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the service replies before the connection is
                    // actually closed.
                    mRemote.transact(Stub.TRANSACTION_disconnectDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void calibrationDevice(int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // type is sent as int, the order the TRANSACTION_calibrationDevice case reads
                    // it.
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_calibrationDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restarDevice() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like the other command calls, this one has only the token and waits for the
                    // service to return.
                    mRemote.transact(Stub.TRANSACTION_restarDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void relieveToppleWarning() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_relieveToppleWarning, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deviceDiscern() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_deviceDiscern, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void relieveA3() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_relieveA3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(com.galtavia.smartlocker.ble.interfaces.IRemoteCallback cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise its binder is sent so
                    // the service can call back into this process.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(com.galtavia.smartlocker.ble.interfaces.IRemoteCallback cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    // The same callback binder as at registration must be sent, because the
                    // service's list matches by binder.
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; proxy and stub must
         * share these values, or calls land in the wrong case.
         */
        static final int TRANSACTION_isBleEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_connectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_disconnectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_calibrationDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_restarDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_relieveToppleWarning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_deviceDiscern = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_relieveA3 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    }

    /**
     * 蓝牙是否已打开
     */
    public boolean isBleEnable() throws android.os.RemoteException;

    /**
     * 连接指定mac的设备，结果由 IRemoteCallback.bleStatus 返回
     */
    public void connectDevice(java.lang.String mac) throws android.os.RemoteException;

    /**
     * 断开当前连接
     */
    public void disconnectDevice() throws android.os.RemoteException;

    /**
     * 校准设备（指令0x00）
     */
    public void calibrationDevice(int type) throws android.os.RemoteException;

    /**
     * 重启设备（指令0x01）
     */
    public void restarDevice() throws android.os.RemoteException;

    /**
     * 解除倾倒报警（指令0x02）
     */
    public void relieveToppleWarning() throws android.os.RemoteException;

    /**
     * 设备识别（指令0x03）
     */
    public void deviceDiscern() throws android.os.RemoteException;

    /**
     * 解除A3报警（指令0xA3）
     */
    public void relieveA3() throws android.os.RemoteException;

    /**
     * 注册回调
     */
    public void registerCallback(com.galtavia.smartlocker.ble.interfaces.IRemoteCallback cb) throws android.os.RemoteException;

    /**
     * 注销回调
     */
    public void unregisterCallback(com.galtavia.smartlocker.ble.interfaces.IRemoteCallback cb) throws android.os.RemoteException;
}
