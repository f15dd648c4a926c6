// Stand-in for the IoT channel SDK's AIDL callback (veldatia.channel.iot.ss.session.IOnMySessionUpdateListener).
package veldatia.channel.iot.ss.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import veldatia.channel.iot.utils.ipc.ParcelableObject;

public interface IOnMySessionUpdateListener extends IInterface {

    void onMySessionUpdate(ParcelableObject session) throws RemoteException;

    abstract class Stub extends Binder implements IOnMySessionUpdateListener {
        private static final String DESCRIPTOR = "veldatia.channel.iot.ss.session.IOnMySessionUpdateListener";
        static final int TRANSACTION_onMySessionUpdate = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOnMySessionUpdateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOnMySessionUpdateListener) {
                return (IOnMySessionUpdateListener) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onMySessionUpdate) {
                data.enforceInterface(DESCRIPTOR);
                this.onMySessionUpdate(data.readInt() != 0 ? ParcelableObject.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOnMySessionUpdateListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onMySessionUpdate(ParcelableObject session) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (session != null) {
                        _data.writeInt(1);
                        session.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onMySessionUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
