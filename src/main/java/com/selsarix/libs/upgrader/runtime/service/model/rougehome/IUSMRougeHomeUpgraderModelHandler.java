package com.selsarix.libs.upgrader.runtime.service.model.rougehome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * RougeHome升级模块的处理handler.
 */
public interface IUSMRougeHomeUpgraderModelHandler extends IInterface {

    void setRogueHomeUpgraderModelListener(IUSMRougeHomeUpgraderModeListener listener) throws RemoteException;

    void download(UpgradeInfo upgradeInfo) throws RemoteException;

    boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) throws RemoteException;

    boolean install(UpgradeInfo upgradeInfo) throws RemoteException;

    void setUserExitUpgrade(UpgradeInfo upgradeInfo, boolean force) throws RemoteException;

    void dialogButtonOnClick(UpgradeInfo info, int type) throws RemoteException;

    void dialogShow(UpgradeInfo info) throws RemoteException;

    void dialogDisMiss(UpgradeInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IUSMRougeHomeUpgraderModelHandler {

        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.model.rougehome.IUSMRougeHomeUpgraderModelHandler";

        static final int TRANSACTION_setRogueHomeUpgraderModelListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_download = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_hasDownloadedPackage = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_install = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setUserExitUpgrade = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_dialogButtonOnClick = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_dialogShow = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_dialogDisMiss = (IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUSMRougeHomeUpgraderModelHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUSMRougeHomeUpgraderModelHandler) {
                return (IUSMRougeHomeUpgraderModelHandler) iin;
            }
            return new Proxy(binder);
        }

        public static IUSMRougeHomeUpgraderModelHandler getDefaultImpl() {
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
                case TRANSACTION_setRogueHomeUpgraderModelListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IUSMRougeHomeUpgraderModeListener listener = IUSMRougeHomeUpgraderModeListener.Stub.asInterface(data.readStrongBinder());
                    this.setRogueHomeUpgraderModelListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_download: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.download(upgradeInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasDownloadedPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.hasDownloadedPackage(upgradeInfo);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_install: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.install(upgradeInfo);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setUserExitUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    boolean force = data.readInt() != 0;
                    this.setUserExitUpgrade(upgradeInfo, force);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dialogButtonOnClick: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo info = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    int type = data.readInt();
                    this.dialogButtonOnClick(info, type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dialogShow: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo info = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.dialogShow(info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dialogDisMiss: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo info = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.dialogDisMiss(info);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IUSMRougeHomeUpgraderModelHandler {
            public static IUSMRougeHomeUpgraderModelHandler sDefaultImpl = null;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setRogueHomeUpgraderModelListener(IUSMRougeHomeUpgraderModeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = remote.transact(Stub.TRANSACTION_setRogueHomeUpgraderModelListener, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setRogueHomeUpgraderModelListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void download(UpgradeInfo upgradeInfo) throws RemoteException {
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
                    boolean _status = remote.transact(Stub.TRANSACTION_download, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().download(upgradeInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) throws RemoteException {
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
                    boolean _status = remote.transact(Stub.TRANSACTION_hasDownloadedPackage, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().hasDownloadedPackage(upgradeInfo);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean install(UpgradeInfo upgradeInfo) throws RemoteException {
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
                    boolean _status = remote.transact(Stub.TRANSACTION_install, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().install(upgradeInfo);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserExitUpgrade(UpgradeInfo upgradeInfo, boolean force) throws RemoteException {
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
                    data.writeInt(force ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setUserExitUpgrade, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setUserExitUpgrade(upgradeInfo, force);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dialogButtonOnClick(UpgradeInfo info, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(type);
                    boolean _status = remote.transact(Stub.TRANSACTION_dialogButtonOnClick, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dialogButtonOnClick(info, type);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dialogShow(UpgradeInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_dialogShow, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dialogShow(info);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dialogDisMiss(UpgradeInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_dialogDisMiss, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dialogDisMiss(info);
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
