package com.selsarix.libs.upgrader.runtime.service.model.force;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * 强制升级模块的处理handler.
 */
public interface IUSMForceUpgraderModelHandler extends IInterface {

    void setForceUpgraderModelListener(IUSMForceUpgraderModelListener listener) throws RemoteException;

    void dialogButtonOnClick(UpgradeInfo info, int type) throws RemoteException;

    void forceInstall(UpgradeInfo info) throws RemoteException;

    void dialogShow(UpgradeInfo info) throws RemoteException;

    void dialogDisMiss(UpgradeInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IUSMForceUpgraderModelHandler {

        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.model.force.IUSMForceUpgraderModelHandler";

        static final int TRANSACTION_setForceUpgraderModelListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_dialogButtonOnClick = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_forceInstall = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_dialogShow = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_dialogDisMiss = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUSMForceUpgraderModelHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUSMForceUpgraderModelHandler) {
                return (IUSMForceUpgraderModelHandler) iin;
            }
            return new Proxy(binder);
        }

        public static IUSMForceUpgraderModelHandler getDefaultImpl() {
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
                case TRANSACTION_setForceUpgraderModelListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IUSMForceUpgraderModelListener listener = IUSMForceUpgraderModelListener.Stub.asInterface(data.readStrongBinder());
                    this.setForceUpgraderModelListener(listener);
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
                case TRANSACTION_forceInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo info = data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    this.forceInstall(info);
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

        public static class Proxy implements IUSMForceUpgraderModelHandler {
            public static IUSMForceUpgraderModelHandler sDefaultImpl = null;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setForceUpgraderModelListener(IUSMForceUpgraderModelListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = remote.transact(Stub.TRANSACTION_setForceUpgraderModelListener, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setForceUpgraderModelListener(listener);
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
            public void forceInstall(UpgradeInfo info) throws RemoteException {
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
                    boolean _status = remote.transact(Stub.TRANSACTION_forceInstall, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().forceInstall(info);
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
