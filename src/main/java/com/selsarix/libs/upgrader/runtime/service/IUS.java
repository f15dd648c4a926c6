/*
 * Defines a Binder IPC contract for an upgrade service, along with the code that carries each call
 * between processes. A client turns an IBinder into an IUS through Stub.asInterface. That returns
 * the local object when caller and service share a process, and otherwise wraps the binder in a
 * Proxy. Proxy writes an interface token and the arguments into a Parcel, sends them under a fixed
 * transaction code, and then reads back an exception marker and any result; on the service side
 * Stub.onTransact reads the same values in the same order and calls the concrete implementation.
 * When the remote side does not handle a code and Proxy.sDefaultImpl is set, Proxy calls that
 * default instead. Default is an implementation whose methods do nothing and return null or false.
 */
package com.selsarix.libs.upgrader.runtime.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.runtime.service.model.IUSMManager;

import java.util.HashMap;
import java.util.Map;

public interface IUS extends IInterface {

    /**
     * The manager crosses the process as a binder and is rewrapped with
     * IUSMManager.Stub.asInterface on the client, so a null manager on the service side arrives as
     * null.
     */
    IUSMManager getUpgraderModelManager() throws RemoteException;

    void checkUpgrade(String channel) throws RemoteException;

    void setConfig(String serverUrl, int updateType, String packageName) throws RemoteException;

    void removeConfig(String packageName, int updateType) throws RemoteException;

    /**
     * May return null: on the wire a leading int of 0 marks a null result, and 1 means a parcelled
     * UpgradeInfo follows.
     */
    UpgradeInfo getUpgradeInfoM(String module) throws RemoteException;

    /**
     * A null info is allowed and is sent as a single 0 int with no fields after it.
     */
    void doUpgradeM(UpgradeInfo info) throws RemoteException;

    /**
     * Only the listener's binder crosses the process, so a remote service receives a Proxy rather
     * than the caller's object.
     */
    void setServiceCallbackListener(IUSUpgradeCallbackListener cb) throws RemoteException;

    /**
     * The map is written with Parcel.writeMap, so its keys and values must be types a Parcel can
     * write; the service side receives a HashMap.
     */
    void addHttpHeaders(Map headers) throws RemoteException;

    void addAppActivity(String packageName, String activityName) throws RemoteException;

    void addAppIconActivity(String packageName, String activityName) throws RemoteException;

    /**
     * A remote service receives a fresh Proxy on every call, so code matching a later unregister
     * against this registration should compare asBinder() results rather than the objects.
     */
    void registerIUSUnbindServiceInterface(IUSUnbindServiceInterface iusUnbindServiceInterface) throws RemoteException;

    void unRegisterIUSUnbindServiceInterface(IUSUnbindServiceInterface iusUnbindServiceInterface) throws RemoteException;

    void setDebug(boolean debug) throws RemoteException;

    void setIsDirectInstallBySilentUpgrade(boolean isDirectInstallBySilentUpgrade) throws RemoteException;

    void setIsUseDefaultServer(boolean isUseDefaultServer) throws RemoteException;

    boolean isCheckingUpgrade() throws RemoteException;


    abstract class Stub extends Binder implements IUS {
        /**
         * Interface token written first in every request and checked by enforceInterface on
         * receipt; both sides must use the same string or the request is rejected.
         */
        private static final String DESCRIPTOR = "com.selsarix.libs.upgrader.runtime.service.IUS";
        /**
         * Transaction codes name each method on the wire. Proxy and onTransact must agree on them,
         * so changing a value breaks any peer built with the current numbering.
         */
        static final int TRANSACTION_addAppActivity = 8;
        static final int TRANSACTION_addAppIconActivity = 9;
        static final int TRANSACTION_addHttpHeaders = 7;
        static final int TRANSACTION_checkUpgrade = 3;


        static final int TRANSACTION_doUpgradeM = 6;
        static final int TRANSACTION_getUpgradeInfoM = 5;


        static final int TRANSACTION_getUpgraderModelManager = 4;

        static final int TRANSACTION_isCheckingUpgrade = 16;


        static final int TRANSACTION_registerIUSUnbindServiceInterface = 11;
        static final int TRANSACTION_removeConfig = 2;

        static final int TRANSACTION_setConfig = 1;
        static final int TRANSACTION_setDebug = 13;
        static final int TRANSACTION_setIsDirectInstallBySilentUpgrade = 14;
        static final int TRANSACTION_setIsUseDefaultServer = 15;
        static final int TRANSACTION_setServiceCallbackListener = 10;
        static final int TRANSACTION_unRegisterIUSUnbindServiceInterface = 12;

        public static class Proxy implements IUS {
            /**
             * Process-wide fallback reached through Stub.getDefaultImpl when the remote side does
             * not handle a code; null means calls are never rerouted.
             */
            public static IUS sDefaultImpl;
            /**
             * Binder of the service; every call in this class goes through its transact.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void setConfig(String serverUrl, int updateType, String packageName) throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Token first, then the arguments in exactly the order onTransact reads them:
                    // URL string, update type int, package string.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(serverUrl);
                    data.writeInt(updateType);
                    data.writeString(packageName);
                    // Flag 0 makes this a two-way call, so the calling thread blocks until the
                    // service has replied.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setConfig, data, reply, 0);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only when a default is set, does the call go to the default.
                    // Otherwise readException rethrows any exception the service wrote into the
                    // reply.
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().setConfig(serverUrl, updateType, packageName);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeConfig(String packageName, int updateType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Package string then type int; onTransact reads removeConfig arguments in
                    // this same order.
                    data.writeString(packageName);
                    data.writeInt(updateType);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_removeConfig, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().removeConfig(packageName, updateType);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkUpgrade(String channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The channel is the only argument; a null channel is written as a null string
                    // and read back as null.
                    data.writeString(channel);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_checkUpgrade, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().checkUpgrade(channel);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IUSMManager getUpgraderModelManager() throws RemoteException {
                IUSMManager _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // No arguments follow the token; the result is read from the reply.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getUpgraderModelManager, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        // readStrongBinder yields null when the service sent no manager, and
                        // asInterface then returns null as well.
                        _result = IUSMManager.Stub.asInterface(reply.readStrongBinder());
                        return _result;
                    }
                    _result = getDefaultImpl().getUpgraderModelManager();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public UpgradeInfo getUpgradeInfoM(String module) throws RemoteException {
                UpgradeInfo _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(module);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getUpgradeInfoM, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        // A leading 0 means the service returned null; otherwise the UpgradeInfo
                        // fields follow and CREATOR builds a new object from them.
                        if (reply.readInt() != 0) {
                            _result = UpgradeInfo.CREATOR.createFromParcel(reply);
                        } else {
                            _result = null;
                        }
                        return _result;
                    }
                    _result = getDefaultImpl().getUpgradeInfoM(module);
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void doUpgradeM(UpgradeInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The 1/0 presence marker lets onTransact tell a null info from a present one
                    // before it reads any fields.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_doUpgradeM, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().doUpgradeM(info);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setServiceCallbackListener(IUSUpgradeCallbackListener cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener is sent as a null binder and arrives as null after
                    // asInterface on the service side.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setServiceCallbackListener, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().setServiceCallbackListener(cb);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addHttpHeaders(Map headers) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeMap also accepts null, which readHashMap on the service side reads back
                    // as null.
                    data.writeMap(headers);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_addHttpHeaders, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().addHttpHeaders(headers);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addAppActivity(String key, String activityName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The first string is read by onTransact as the first argument of
                    // addAppActivity, whatever the parameter is named here.
                    data.writeString(key);
                    data.writeString(activityName);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_addAppActivity, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().addAppActivity(key, activityName);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addAppIconActivity(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same two-string layout as addAppActivity; only the transaction code tells
                    // the two calls apart.
                    data.writeString(key);
                    data.writeString(value);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_addAppIconActivity, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().addAppIconActivity(key,value);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerIUSUnbindServiceInterface(IUSUnbindServiceInterface iusUnbindServiceInterface) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(iusUnbindServiceInterface != null ? iusUnbindServiceInterface.asBinder() : null);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_registerIUSUnbindServiceInterface, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().registerIUSUnbindServiceInterface(iusUnbindServiceInterface);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegisterIUSUnbindServiceInterface(IUSUnbindServiceInterface iusUnbindServiceInterface) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sends the same binder form as registration, so the service can match the two
                    // by binder identity.
                    data.writeStrongBinder(iusUnbindServiceInterface != null ? iusUnbindServiceInterface.asBinder() : null);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_unRegisterIUSUnbindServiceInterface, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().unRegisterIUSUnbindServiceInterface(iusUnbindServiceInterface);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDebug(boolean debug) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean z;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans go on the wire as 1 or 0, and onTransact treats any nonzero int as
                    // true.
                    if (debug) {
                        z = true;
                    } else {
                        z = false;
                    }
                    data.writeInt(z ? 1 : 0);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setDebug, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().setDebug(debug);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIsDirectInstallBySilentUpgrade(boolean isDirectInstallBySilentUpgrade) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean z;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (isDirectInstallBySilentUpgrade) {
                        z = true;
                    } else {
                        z = false;
                    }
                    // Same 1/0 boolean encoding as setDebug.
                    data.writeInt(z ? 1 : 0);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setIsDirectInstallBySilentUpgrade, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().setIsDirectInstallBySilentUpgrade(isDirectInstallBySilentUpgrade);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIsUseDefaultServer(boolean isUseDefaultServer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean z;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (isUseDefaultServer) {
                        z = true;
                    } else {
                        z = false;
                    }
                    // Same 1/0 boolean encoding as setDebug.
                    data.writeInt(z ? 1 : 0);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setIsUseDefaultServer, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        getDefaultImpl().setIsUseDefaultServer(isUseDefaultServer);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCheckingUpgrade() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_isCheckingUpgrade, data, reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        reply.readException();
                        // The service writes 1 or 0; any nonzero int read here counts as true.
                        return reply.readInt() != 0;
                    } else {
                        return getDefaultImpl().isCheckingUpgrade();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
         * returns it directly and calls skip parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IUS is returned as is.
         * Any other binder, including one from another process, is wrapped in a new Proxy on each
         * call.
         */
        public static IUS asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IUS)) {
                return new Proxy(obj);
            }
            return (IUS) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean z;
            switch (code) {
                case TRANSACTION_setConfig:
                    data.enforceInterface(DESCRIPTOR);
                    setConfig(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeConfig:
                    data.enforceInterface(DESCRIPTOR);
                    removeConfig(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkUpgrade:
                    data.enforceInterface(DESCRIPTOR);
                    checkUpgrade(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getUpgraderModelManager:
                    data.enforceInterface(DESCRIPTOR);
                    IUSMManager _result = getUpgraderModelManager();
                    reply.writeNoException();
                    // Sends the manager's binder, or null, which Proxy rewraps with
                    // IUSMManager.Stub.asInterface.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                case TRANSACTION_getUpgradeInfoM:
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo _result2 = getUpgradeInfoM(data.readString());
                    reply.writeNoException();
                    // Mirrors Proxy.getUpgradeInfoM: write 0 for null, or 1 followed by the
                    // object's fields.
                    if (_result2 != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks this
                        // write as a method's return value.
                        _result2.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_doUpgradeM:
                    UpgradeInfo info;
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the 1/0 presence marker written by Proxy.doUpgradeM before deciding
                    // whether any fields follow.
                    if (data.readInt() != 0) {
                        info = UpgradeInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    doUpgradeM(info);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setServiceCallbackListener:
                    data.enforceInterface(DESCRIPTOR);
                    setServiceCallbackListener(IUSUpgradeCallbackListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addHttpHeaders:
                    data.enforceInterface(DESCRIPTOR);
                    // The class loader lets readHashMap rebuild values whose classes come from
                    // this library rather than the framework.
                    ClassLoader cl = getClass().getClassLoader();
                    HashMap _arg0 = data.readHashMap(cl);
                    addHttpHeaders(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addAppActivity:
                    data.enforceInterface(DESCRIPTOR);
                    addAppActivity(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addAppIconActivity:
                    data.enforceInterface(DESCRIPTOR);
                    addAppIconActivity(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerIUSUnbindServiceInterface:
                    data.enforceInterface(DESCRIPTOR);
                    registerIUSUnbindServiceInterface(IUSUnbindServiceInterface.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterIUSUnbindServiceInterface:
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterIUSUnbindServiceInterface(IUSUnbindServiceInterface.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setDebug:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    setDebug(z);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setIsDirectInstallBySilentUpgrade:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    setIsDirectInstallBySilentUpgrade(z);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setIsUseDefaultServer:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    setIsUseDefaultServer(z);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isCheckingUpgrade:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result3 = isCheckingUpgrade();
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                // Binder's descriptor query, answered with DESCRIPTOR alone and no exception
                // marker.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which can make the caller's
                    // transact return false and so trigger Proxy's fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns Proxy.sDefaultImpl, or null when no fallback has been set.
         */
        public static IUS getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method does nothing and returns null or false. A Default has no binder, so asBinder
     * returns null.
     */
    class Default implements IUS {
        @Override
        public void setConfig(String serverUrl, int updateType, String packageName) throws RemoteException {

        }

        @Override
        public void removeConfig(String packageName, int updateType) throws RemoteException {

        }

        @Override
        public void checkUpgrade(String channel) throws RemoteException {

        }

        @Override
        public IUSMManager getUpgraderModelManager() throws RemoteException {
            return null;
        }

        @Override
        public UpgradeInfo getUpgradeInfoM(String module) throws RemoteException {
            return null;
        }

        @Override
        public void doUpgradeM(UpgradeInfo info) throws RemoteException {

        }

        @Override
        public void setServiceCallbackListener(IUSUpgradeCallbackListener cb) throws RemoteException {

        }

        @Override
        public void addHttpHeaders(Map headers) throws RemoteException {

        }

        @Override
        public void addAppActivity(String key, String activityName) throws RemoteException {

        }

        @Override
        public void addAppIconActivity(String key, String value) throws RemoteException {

        }

        @Override
        public void registerIUSUnbindServiceInterface(IUSUnbindServiceInterface iusUnbindServiceInterface) throws RemoteException {

        }

        @Override
        public void unRegisterIUSUnbindServiceInterface(IUSUnbindServiceInterface iusUnbindServiceInterface) throws RemoteException {

        }

        @Override
        public void setDebug(boolean debug) throws RemoteException {

        }

        @Override
        public void setIsDirectInstallBySilentUpgrade(boolean isDirectInstallBySilentUpgrade) throws RemoteException {

        }

        @Override
        public void setIsUseDefaultServer(boolean isUseDefaultServer) throws RemoteException {

        }

        @Override
        public boolean isCheckingUpgrade() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
