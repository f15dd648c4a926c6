package com.selsarix.libs.upgrader.runtime.service.model.silent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * 静默升级模块的处理handler.
 */
public interface IUSMSilentUpgraderModelHandler extends IInterface {

    void setSilentUpgraderModelListener(IUSMSilentUpgraderModelListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IUSMSilentUpgraderModelHandler {

        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.model.silent.IUSMSilentUpgraderModelHandler";

        static final int TRANSACTION_setSilentUpgraderModelListener = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUSMSilentUpgraderModelHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUSMSilentUpgraderModelHandler) {
                return (IUSMSilentUpgraderModelHandler) iin;
            }
            return new Proxy(binder);
        }

        public static IUSMSilentUpgraderModelHandler getDefaultImpl() {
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
                case TRANSACTION_setSilentUpgraderModelListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IUSMSilentUpgraderModelListener listener = IUSMSilentUpgraderModelListener.Stub.asInterface(data.readStrongBinder());
                    this.setSilentUpgraderModelListener(listener);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IUSMSilentUpgraderModelHandler {
            public static IUSMSilentUpgraderModelHandler sDefaultImpl = null;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setSilentUpgraderModelListener(IUSMSilentUpgraderModelListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = remote.transact(Stub.TRANSACTION_setSilentUpgraderModelListener, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSilentUpgraderModelListener(listener);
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
