package com.selsarix.libs.upgrader.runtime.service.model.silent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * 升级状态变化回调(静默).
 */
public interface IUSMSilentUpgraderModelListener extends IInterface {

    void onDownloadNoSpace(int needSpace) throws RemoteException;

    abstract class Stub extends Binder implements IUSMSilentUpgraderModelListener {

        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.model.silent.IUSMSilentUpgraderModelListener";

        static final int TRANSACTION_onDownloadNoSpace = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUSMSilentUpgraderModelListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUSMSilentUpgraderModelListener) {
                return (IUSMSilentUpgraderModelListener) iin;
            }
            return new Proxy(binder);
        }

        public static IUSMSilentUpgraderModelListener getDefaultImpl() {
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
                case TRANSACTION_onDownloadNoSpace: {
                    data.enforceInterface(DESCRIPTOR);
                    int needSpace = data.readInt();
                    this.onDownloadNoSpace(needSpace);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IUSMSilentUpgraderModelListener {
            public static IUSMSilentUpgraderModelListener sDefaultImpl = null;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDownloadNoSpace(int needSpace) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(needSpace);
                    boolean _status = remote.transact(Stub.TRANSACTION_onDownloadNoSpace, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDownloadNoSpace(needSpace);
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
