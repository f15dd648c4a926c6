// Stand-in for the IoT channel SDK's AIDL callback (veldatia.channel.iot.ss.session.IOnRoomDevicesUpdateListener).
package veldatia.channel.iot.ss.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnRoomDevicesUpdateListener extends IInterface {

    void onRoomDevicesUpdate(int count) throws RemoteException;

    abstract class Stub extends Binder implements IOnRoomDevicesUpdateListener {
        private static final String DESCRIPTOR = "veldatia.channel.iot.ss.session.IOnRoomDevicesUpdateListener";
        static final int TRANSACTION_onRoomDevicesUpdate = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOnRoomDevicesUpdateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOnRoomDevicesUpdateListener) {
                return (IOnRoomDevicesUpdateListener) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onRoomDevicesUpdate) {
                data.enforceInterface(DESCRIPTOR);
                this.onRoomDevicesUpdate(data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOnRoomDevicesUpdateListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRoomDevicesUpdate(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    mRemote.transact(TRANSACTION_onRoomDevicesUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
