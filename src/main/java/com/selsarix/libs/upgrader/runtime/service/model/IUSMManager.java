/*
 * Offers one entry point over Binder from which a client gets five upgrade-mode handlers: common,
 * force, rouge, silent and rouge-home. Each getter returns a handler that is itself a binder
 * interface, so the client receives live handles that it uses for later calls. A client converts
 * the service binder with Stub.asInterface; in-process callers get the implementation directly,
 * others get a Proxy. A Proxy getter sends one transaction with only the interface token.
 * Stub.onTransact calls the matching getter and writes the handler's binder, or a null binder,
 * into the reply. The Proxy then wraps that binder with the handler type's own Stub.asInterface.
 * Descriptor and transaction codes must match on both sides.
 */
package com.selsarix.libs.upgrader.runtime.service.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selsarix.libs.upgrader.runtime.service.model.common.IUSMCommonUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.force.IUSMForceUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.rougehome.IUSMRougeHomeUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.silent.IUSMSilentUpgraderModelHandler;

/**
 * 升频模块的入口.
 */
public interface IUSMManager extends IInterface {
    /**
     * 获取普通升频模块的handler.
     *
     * @return IUSMCommonUpgraderModelHandler
     */
    IUSMCommonUpgraderModelHandler getCommonUpgraderModelHandler() throws RemoteException;

    /**
     * 获取强制升频模块的handler.
     *
     * @return IUSMForceUpgraderModelHandler
     */
    IUSMForceUpgraderModelHandler getForceUpgraderModelHandler() throws RemoteException;

    /**
     * 获取Rouge模块的处理handler.
     *
     * @return IUSMRougeUpgraderModelHandler
     */
    IUSMRougeUpgraderModelHandler getRougeUpgraderModelHandler() throws RemoteException;

    /**
     * 获取静默升频模块的handler.
     *
     * @return IUSMSilentUpgraderModelHandler
     */
    IUSMSilentUpgraderModelHandler getSilentUpgraderModelHandler() throws RemoteException;

    /**
     * 获取RougeHome的升频处理Handler.
     *
     * @return IUSMRougeHomeUpgraderModelHandler
     */
    IUSMRougeHomeUpgraderModelHandler getRougeHomeUpgraderModelHandler() throws RemoteException;


    /**
     * Implementations extend Stub and return their handler objects, and Binder dispatches each
     * getter call through onTransact.
     */
    abstract class Stub extends Binder implements IUSMManager {

        /**
         * Sent as the token on every Proxy call and checked in onTransact, so a mismatch rejects
         * every request.
         */
        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.model.IUSMManager";

        /**
         * The codes follow their own order, not the order the getters are declared in (force is +0
         * and common is +3), and peers depend on these exact values.
         */
        static final int TRANSACTION_getForceUpgraderModelHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getRougeUpgraderModelHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSilentUpgraderModelHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getCommonUpgraderModelHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getRougeHomeUpgraderModelHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);


        public Stub() {
            // Attaching makes queryLocalInterface return this object, letting asInterface hand
            // back the implementation itself in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUSMManager asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // Non-null only for a binder in this process attached under the same descriptor.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IUSMManager)) {
                return ((IUSMManager) iin);
            }
            // For a remote binder, each getter on the returned object costs one IPC round trip.
            return new Proxy(binder);
        }

        /**
         * Returns the Proxy's static fallback, which is null unless assigned.
         */
        public static IUSMManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Replies to the framework descriptor query without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getForceUpgraderModelHandler: {
                    // Each getter case checks the token first, so a caller using the wrong
                    // descriptor fails before the implementation is reached.
                    data.enforceInterface(DESCRIPTOR);
                    IUSMForceUpgraderModelHandler _result = this.getForceUpgraderModelHandler();
                    reply.writeNoException();
                    // The handler crosses the process boundary as its binder; a null handler is
                    // written as a null binder rather than failing on asBinder.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getRougeUpgraderModelHandler: {
                    data.enforceInterface(DESCRIPTOR);
                    IUSMRougeUpgraderModelHandler _result2 = this.getRougeUpgraderModelHandler();
                    reply.writeNoException();
                    // The Rouge, silent, common and rouge-home cases use the same pattern: token
                    // check, getter call, no-exception header, then the handler's binder or null.
                    reply.writeStrongBinder((((_result2 != null)) ? (_result2.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getSilentUpgraderModelHandler: {
                    data.enforceInterface(DESCRIPTOR);
                    IUSMSilentUpgraderModelHandler _result3 = this.getSilentUpgraderModelHandler();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result3 != null)) ? (_result3.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getCommonUpgraderModelHandler: {
                    data.enforceInterface(DESCRIPTOR);
                    IUSMCommonUpgraderModelHandler _result4 = this.getCommonUpgraderModelHandler();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result4 != null)) ? (_result4.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getRougeHomeUpgraderModelHandler: {
                    data.enforceInterface(DESCRIPTOR);
                    IUSMRougeHomeUpgraderModelHandler _result5 = this.getRougeHomeUpgraderModelHandler();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result5 != null)) ? (_result5.asBinder()) : (null)));
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder, which handles framework codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }


        public static class Proxy implements IUSMManager {
            /**
             * Serves a getter when the remote binder does not handle the code and transact returns
             * false; with it null, the reply is read as usual.
             */
            public static IUSMManager sDefaultImpl = null;

            /**
             * The binder from the service; every getter sends its transaction through it.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the Proxy itself.
                return remote;
            }

            @Override
            public IUSMForceUpgraderModelHandler getForceUpgraderModelHandler() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IUSMForceUpgraderModelHandler _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written, because the getters take no arguments.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_getForceUpgraderModelHandler, data, reply, 0);
                    // If the peer does not recognize the code and a default is set, the answer
                    // comes from that local default instead of the reply.
                    if (!_status && (getDefaultImpl() != null)) {
                        return getDefaultImpl().getForceUpgraderModelHandler();
                    }
                    // Rethrows an exception recorded by the remote getter, or consumes the
                    // no-exception header before the binder is read.
                    reply.readException();
                    // The handler's own Stub.asInterface wraps the returned binder, so a handler
                    // in this process comes back directly and a remote one comes back as that
                    // handler's proxy.
                    _result = IUSMForceUpgraderModelHandler.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Recycling in finally also covers the early default return and any exception
                    // from readException.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IUSMRougeUpgraderModelHandler getRougeUpgraderModelHandler() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IUSMRougeUpgraderModelHandler _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The remaining getters repeat the same sequence with their own code and
                    // handler type, so each code must stay paired with its handler's asInterface.
                    boolean _status = remote.transact(Stub.TRANSACTION_getRougeUpgraderModelHandler, data, reply, 0);
                    if (!_status && (getDefaultImpl() != null)) {
                        return getDefaultImpl().getRougeUpgraderModelHandler();
                    }
                    reply.readException();
                    _result = IUSMRougeUpgraderModelHandler.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IUSMSilentUpgraderModelHandler getSilentUpgraderModelHandler() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IUSMSilentUpgraderModelHandler _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_getSilentUpgraderModelHandler, data, reply, 0);
                    if (!_status && (getDefaultImpl() != null)) {
                        return getDefaultImpl().getSilentUpgraderModelHandler();
                    }
                    reply.readException();
                    _result = IUSMSilentUpgraderModelHandler.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IUSMCommonUpgraderModelHandler getCommonUpgraderModelHandler() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IUSMCommonUpgraderModelHandler _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_getCommonUpgraderModelHandler, data, reply, 0);
                    if (!_status && (getDefaultImpl() != null)) {
                        return getDefaultImpl().getCommonUpgraderModelHandler();
                    }
                    reply.readException();
                    // Reading back with the common handler's asInterface matches the common
                    // handler binder the Stub wrote for this code.
                    _result = IUSMCommonUpgraderModelHandler.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IUSMRougeHomeUpgraderModelHandler getRougeHomeUpgraderModelHandler() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IUSMRougeHomeUpgraderModelHandler _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_getRougeHomeUpgraderModelHandler, data, reply, 0);
                    if (!_status && (getDefaultImpl() != null)) {
                        return getDefaultImpl().getRougeHomeUpgraderModelHandler();
                    }
                    reply.readException();
                    // Same round trip for the rouge-home handler: token, transact, optional
                    // default, exception check, then wrap the returned binder.
                    _result = IUSMRougeHomeUpgraderModelHandler.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }


    /**
     * Fallback manager that offers no handlers: every getter returns null and it has no binder, so
     * callers must handle null handlers.
     */
    class Default implements IUSMManager {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public IUSMForceUpgraderModelHandler getForceUpgraderModelHandler() throws RemoteException {
            return null;
        }

        @Override
        public IUSMRougeUpgraderModelHandler getRougeUpgraderModelHandler() throws RemoteException {
            return null;
        }

        @Override
        public IUSMSilentUpgraderModelHandler getSilentUpgraderModelHandler() throws RemoteException {
            return null;
        }

        @Override
        public IUSMCommonUpgraderModelHandler getCommonUpgraderModelHandler() throws RemoteException {
            return null;
        }

        @Override
        public IUSMRougeHomeUpgraderModelHandler getRougeHomeUpgraderModelHandler() throws RemoteException {
            return null;
        }
    }
}
