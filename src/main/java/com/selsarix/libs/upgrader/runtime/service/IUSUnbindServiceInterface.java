/*
 * Defines a Binder callback interface with a single method, unbindService, and the parceling that
 * carries that call between processes. Stub.asInterface wraps a binder from another process in a
 * Proxy. Proxy.unbindService then sends a request with no arguments and blocks until the reply
 * arrives. Stub.onTransact checks the token and calls the concrete unbindService. If the peer does
 * not handle the code and Proxy.sDefaultImpl is set, the call goes to that default instead;
 * Default does nothing.
 */
package com.selsarix.libs.upgrader.runtime.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUSUnbindServiceInterface extends IInterface {

    void unbindService() throws RemoteException;

    abstract class Stub extends Binder implements IUSUnbindServiceInterface {
        /**
         * Token checked by enforceInterface; both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.IUSUnbindServiceInterface";
        static final int TRANSACTION_unbindService = 1;

        public static class Proxy implements IUSUnbindServiceInterface {
            public static IUSUnbindServiceInterface sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void unbindService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A false result means the peer did not handle the code, which is the only
                    // case that reaches the default.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_unbindService, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        getDefaultImpl().unbindService();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local object when one is registered under DESCRIPTOR, and
         * otherwise a new Proxy.
         */
        public static IUSUnbindServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IUSUnbindServiceInterface)) {
                return new Proxy(obj);
            }
            return (IUSUnbindServiceInterface) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_unbindService:
                    // The no-exception marker is written after unbindService returns, so the
                    // caller's readException sees it.
                    data.enforceInterface(DESCRIPTOR);
                    unbindService();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static IUSUnbindServiceInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    class Default implements IUSUnbindServiceInterface {
        @Override
        public void unbindService() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
