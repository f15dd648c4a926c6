/*
 * Carries upgrade callbacks across a Binder connection: the upgrade side asks the app whether it
 * is in the foreground, asks it to free a given amount of storage, and tells it that no upgrade is
 * available. A caller turns an IBinder into this interface with Stub.asInterface, which returns
 * the local object in the same process or a Proxy otherwise. Each Proxy method writes the
 * interface token and arguments into a Parcel and sends one transaction code. Stub.onTransact on
 * the receiving side checks the token, calls the implementation and writes a no-exception header
 * and the result. Both sides must agree on the descriptor and the three codes.
 */
package com.selsarix.libs.upgrader.runtime.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 升级相关的回调监听器.
 */
public interface IUSUpgradeCallbackListener extends IInterface {
    /**
     * 应用当前是否处于前台.
     *
     * @return true：在前台  false：不在前台
     */
    boolean isAppForeGround() throws RemoteException;

    /**
     * 释放空间.
     *
     * @param size 需要释放的空间大小
     * @return true：成功  false:失败
     */
    boolean releaseSpace(long size) throws RemoteException;

    /**
     * 无升级信息的回调.
     */
    void callbackNoUpgrade() throws RemoteException;

    /**
     * Receiving side: an app subclasses Stub, implements the three methods, and hands the instance
     * out as a binder, so incoming transactions are dispatched through onTransact.
     */
    abstract class Stub extends Binder implements IUSUpgradeCallbackListener {
        /**
         * Written by each Proxy call and checked by enforceInterface, so both processes must use
         * the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener";

        /**
         * These codes are the wire contract with the peer process, so renumbering or reordering
         * them breaks callers built against the old values.
         */
        static final int TRANSACTION_callbackNoUpgrade = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_releaseSpace = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isAppForeGround = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which is how asInterface skips marshalling inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.os.IInterface generic, generally for use from the service implementation, to convert
         * the incoming arguments to their desired interface.
         *
         * @param binder iBinder
         * @return IUSUpgradeCallbackListener
         */
        public static IUSUpgradeCallbackListener asInterface(IBinder binder) {
            // A null binder maps to a null listener, so callers must check the result.
            if ((binder == null)) {
                return null;
            }
            // This is non-null only when the binder lives in this process and was attached with
            // the same descriptor.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IUSUpgradeCallbackListener)) {
                return ((IUSUpgradeCallbackListener) iin);
            }
            // Any other binder is wrapped, so each call on the result becomes an IPC transaction.
            return new Proxy(binder);
        }

        public static IUSUpgradeCallbackListener getDefaultImpl() {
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
                // Answers the standard descriptor query without a token check, so a peer can learn
                // which interface this binder speaks.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_callbackNoUpgrade: {
                    // Throws if the caller's token does not match DESCRIPTOR, before any
                    // implementation method runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.callbackNoUpgrade();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_releaseSpace: {
                    data.enforceInterface(DESCRIPTOR);
                    // The argument is read in the same order the Proxy wrote it: token first, then
                    // the long.
                    boolean _result = this.releaseSpace(data.readLong());
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, after the
                    // no-exception header.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isAppForeGround: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = this.isAppForeGround();
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the framework's own codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IUSUpgradeCallbackListener {
            /**
             * Null unless something assigns it, in which case it serves calls the remote binder
             * does not handle (transact returns false).
             */
            public static IUSUpgradeCallbackListener sDefaultImpl = null;

            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isAppForeGround() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isReleased;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_isAppForeGround, data, reply, 0);
                    // With no default set, a false status falls through to readException and
                    // readInt on the reply.
                    if (!_status && (Stub.getDefaultImpl() != null)) {
                        return Stub.getDefaultImpl().isAppForeGround();
                    }
                    // Rethrows an exception the remote side wrote into the reply, or consumes the
                    // no-exception header so the next read sees the result.
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 the Stub writes.
                    isReleased = (0 != reply.readInt());
                } finally {
                    // Runs on every exit, including the early return through the default
                    // implementation, so both pooled parcels go back to the pool.
                    reply.recycle();
                    data.recycle();
                }
                return isReleased;
            }

            @Override
            public boolean releaseSpace(long size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isReleased;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The size must follow the token, in the order Stub reads it.
                    data.writeLong(size);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_releaseSpace, data, reply, 0);
                    if (!_status && (Stub.getDefaultImpl() != null)) {
                        return Stub.getDefaultImpl().releaseSpace(size);
                    }
                    reply.readException();
                    isReleased = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isReleased;
            }

            @Override
            public void callbackNoUpgrade() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply, even though no
                    // value comes back.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_callbackNoUpgrade, data, reply, 0);
                    if (!_status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().callbackNoUpgrade();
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

    /**
     * No-op listener: it reports background and failed release, ignores the no-upgrade callback,
     * and has no binder.
     */
    class Default implements IUSUpgradeCallbackListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean isAppForeGround() throws RemoteException {
            return false;
        }

        @Override
        public boolean releaseSpace(long size) throws RemoteException {
            return false;
        }

        @Override
        public void callbackNoUpgrade() throws RemoteException {
        }
    }
}
