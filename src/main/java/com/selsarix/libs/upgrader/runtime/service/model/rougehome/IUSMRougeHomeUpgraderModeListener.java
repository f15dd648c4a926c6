package com.selsarix.libs.upgrader.runtime.service.model.rougehome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * 升级状态变化回调(RougeHome).
 */
public interface IUSMRougeHomeUpgraderModeListener extends IInterface {

    boolean onNewUpgrade(UpgradeInfo upgradeInfo) throws RemoteException;

    void onDownloadStart(UpgradeInfo upgradeInfo) throws RemoteException;

    void onDownloadProcess(int percent, UpgradeInfo upgradeInfo) throws RemoteException;

    void onDownloadError(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException;

    void onDownloadComplete(UpgradeInfo upgradeInfo) throws RemoteException;

    void onInstallStart(UpgradeInfo upgradeInfo) throws RemoteException;

    void onInstallFailed(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException;

    abstract class Stub extends Binder implements IUSMRougeHomeUpgraderModeListener {

        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.model.rougehome.IUSMRougeHomeUpgraderModeListener";

        static final int TRANSACTION_onNewUpgrade = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDownloadStart = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDownloadProcess = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onDownloadError = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onDownloadComplete = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onInstallStart = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onInstallFailed = (IBinder.FIRST_CALL_TRANSACTION + 6);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUSMRougeHomeUpgraderModeListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUSMRougeHomeUpgraderModeListener) {
                return (IUSMRougeHomeUpgraderModeListener) iin;
            }
            return new Proxy(binder);
        }

        public static IUSMRougeHomeUpgraderModeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onNewUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.onNewUpgrade(upgradeInfo);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onDownloadStart: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.onDownloadStart(upgradeInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    int percent = data.readInt();
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.onDownloadProcess(percent, upgradeInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.onDownloadError(errorCode, upgradeInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.onDownloadComplete(upgradeInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallStart: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.onInstallStart(upgradeInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.onInstallFailed(errorCode, upgradeInfo);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IUSMRougeHomeUpgraderModeListener {
            public static IUSMRougeHomeUpgraderModeListener sDefaultImpl = null;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean onNewUpgrade(UpgradeInfo upgradeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (upgradeInfo != null) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_onNewUpgrade, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onNewUpgrade(upgradeInfo);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadStart(UpgradeInfo upgradeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (upgradeInfo != null) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_onDownloadStart, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadStart(upgradeInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadProcess(int percent, UpgradeInfo upgradeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(percent);
                    if (upgradeInfo != null) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_onDownloadProcess, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadProcess(percent, upgradeInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadError(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    if (upgradeInfo != null) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_onDownloadError, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadError(errorCode, upgradeInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadComplete(UpgradeInfo upgradeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (upgradeInfo != null) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_onDownloadComplete, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadComplete(upgradeInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInstallStart(UpgradeInfo upgradeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (upgradeInfo != null) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_onInstallStart, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onInstallStart(upgradeInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInstallFailed(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    if (upgradeInfo != null) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_onInstallFailed, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onInstallFailed(errorCode, upgradeInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
