/*
 * Defines a Binder contract for a session manager reached across processes. Callers can register
 * or remove three kinds of update listeners, read their own, connected and server sessions, list
 * room devices, ask whether a session is available to a user, and clear the connected session. On
 * the calling side, a remote binder is wrapped in a Proxy that writes each call into a Parcel
 * under one interface token and a transaction code from 1 to 15. On the serving side,
 * Stub.onTransact checks that token, reads the arguments in the same order, calls the
 * implementation and writes the reply. Proxy, onTransact and the declarations must stay in step.
 */
package veldatia.channel.iot.ss.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import veldatia.channel.iot.utils.ipc.ParcelableObject;

/**
 * Each method may throw RemoteException because a call can cross a process boundary.
 */
public interface ISessionManagerService extends IInterface {
    /**
     * Server-side base class: a concrete service extends Stub, implements the interface methods,
     * and hands the Stub to clients as its binder.
     */
    abstract class Stub extends Binder implements ISessionManagerService {
        /**
         * Registering this object under the interface token lets queryLocalInterface in
         * asInterface return it directly when the caller is in the same process.
         */
        public Stub() {
            this.attachInterface(this, "veldatia.channel.iot.ss.session.ISessionManagerService");
        }

        /**
         * Returns the fallback that Proxy uses when a transaction reports it was not handled; it
         * is null until something assigns Proxy.sDefaultImpl.
         */
        public static ISessionManagerService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Turns a raw binder into a callable interface: null gives null, a same-process Stub is
         * returned as itself so calls skip marshalling, and any other binder is wrapped in a new
         * Proxy.
         */
        public static ISessionManagerService asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                android.os.IInterface iin = binder.queryLocalInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                return (iin != null && iin instanceof ISessionManagerService) ? (ISessionManagerService) iin : new Proxy(binder);
            }
        }

        /**
         * Dispatches one incoming call by its code, which must match the number the Proxy passes
         * to transact for the same method. Returning true marks the code as handled. Unknown codes
         * go to Binder, which can make the caller's transact return false.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Shared between codes 3 and 6, because both return a ParcelableObject.
            ParcelableObject _result2;
            switch (code) {
                case 1:
                    // Throws SecurityException if the caller wrote a different interface token, so
                    // a Parcel meant for another interface is never read as this one.
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    // A null binder from the Parcel becomes a null listener, because the
                    // listener's asInterface maps null to null, so the implementation must
                    // tolerate null here.
                    this.addOnMySessionUpdateListener(IOnMySessionUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    // Writes the "no exception" header that Proxy's readException expects before
                    // any result data.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    this.removeOnMySessionUpdateListener(IOnMySessionUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _result2 = this.getMySession();
                    reply.writeNoException();
                    // Nullable result protocol: a leading int 1 means an object follows, 0 means
                    // null; Proxy.getMySession reads this same marker.
                    if (_result2 != null) {
                        reply.writeInt(1);
                        // The flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, telling
                        // the object it is being written as a return value.
                        _result2.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 4:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    this.addConnectedSessionOnUpdateListener(IOnSessionUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    this.removeConnectedSessionOnUpdateListener(IOnSessionUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _result2 = this.getConnectedSession();
                    reply.writeNoException();
                    if (_result2 != null) {
                        reply.writeInt(1);
                        _result2.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 7:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    this.addServerSessionOnUpdateListener(IOnSessionUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    this.removeServerSessionOnUpdateListener(IOnSessionUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    List<Session> _result9 = this.getServerSessions();
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list, and the Proxy's
                    // createTypedArrayList turns that back into null, so null and empty lists stay
                    // distinct across the call.
                    reply.writeTypedList(_result9);
                    return true;
                case 10:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    Session _arg1;
                    // Mirrors Proxy.available: an int flag, then the Session fields only when the
                    // flag is non-zero, then the user string, read in exactly that order.
                    if (data.readInt() != 0) {
                        _arg1 = Session.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }

                    String _arg2 = data.readString();
                    boolean _result10 = this.available(_arg1, _arg2);
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false.
                    reply.writeInt(_result10 ? 1 : 0);
                    return true;
                case 11:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    boolean _result11 = this.isConnectSSE();
                    reply.writeNoException();
                    reply.writeInt(_result11 ? 1 : 0);
                    return true;
                case 12:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    List<RoomDevice> _result12 = this.getRoomDevices();
                    reply.writeNoException();
                    reply.writeTypedList(_result12);
                    return true;
                case 13:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    this.addRoomDevicesOnUpdateListener(IOnRoomDevicesUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    this.removeRoomDevicesOnUpdateListener(IOnRoomDevicesUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface("veldatia.channel.iot.ss.session.ISessionManagerService");
                    this.clearConnectedSessionByUser();
                    reply.writeNoException();
                    return true;
                // Answers the standard interface-descriptor query without enforcing a token, so
                // callers can learn which interface this binder serves.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("veldatia.channel.iot.ss.session.ISessionManagerService");
                    return true;
                default:
                    // Any other code goes to Binder's default handling, which covers the remaining
                    // system codes and otherwise reports the code as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ISessionManagerService {
            /**
             * Static fallback shared by every Proxy. When non-null it receives any call whose
             * transact returns false; it is exposed through Stub.getDefaultImpl.
             */
            public static ISessionManagerService sDefaultImpl;
            /**
             * The remote binder all calls are sent to; asBinder returns it so the Proxy can itself
             * be passed as a binder.
             */
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends the listener's binder, not the object itself, so the service receives a handle
             * it can call back through.
             */
            public void addOnMySessionUpdateListener(IOnMySessionUpdateListener callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    // A null listener is sent as a null binder rather than rejected here;
                    // onTransact turns it back into null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make a blocking two-way call, so the reply Parcel is filled before
                    // transact returns.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // transact returns false only when the service did not handle the code; the
                    // call is then redirected to the default implementation if one is set, and
                    // otherwise falls through to readException.
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().addOnMySessionUpdateListener(callback);
                        return;
                    }

                    // Rethrows an exception the service wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // Runs on every exit, including the early return to the default implementation
                    // and any thrown exception, so both pooled Parcels always go back to the pool.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void removeOnMySessionUpdateListener(IOnMySessionUpdateListener callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().removeOnMySessionUpdateListener(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Reads the marker written by onTransact case 3 and rebuilds the object with
             * ParcelableObject.CREATOR only when the marker is non-zero.
             */
            public ParcelableObject getMySession() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                ParcelableObject _result;
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        // The early return still passes through finally, so both Parcels are
                        // recycled before the fallback result reaches the caller.
                        _result = ISessionManagerService.Stub.getDefaultImpl().getMySession();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0 ? ParcelableObject.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void addConnectedSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().addConnectedSessionOnUpdateListener(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void removeConnectedSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().removeConnectedSessionOnUpdateListener(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Same wire shape as getMySession under code 6: exception header, presence marker,
             * then the object if the marker is non-zero.
             */
            public ParcelableObject getConnectedSession() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                ParcelableObject _result;
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    boolean _status = this.mRemote.transact(6, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        _result = ISessionManagerService.Stub.getDefaultImpl().getConnectedSession();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0 ? ParcelableObject.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Listener registration for server sessions uses its own codes, 7 and 8, and is kept
             * separate from connected-session listeners on 4 and 5, even though both take the same
             * listener type.
             */
            public void addServerSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(7, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().addServerSessionOnUpdateListener(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void removeServerSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(8, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().removeServerSessionOnUpdateListener(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * The result list is read before the reply is recycled; a -1 length written for a null
             * list comes back as null.
             */
            public List<Session> getServerSessions() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List _result;
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    boolean _status = this.mRemote.transact(9, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        _result = ISessionManagerService.Stub.getDefaultImpl().getServerSessions();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.createTypedArrayList(Session.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * The Session is written with a presence flag so null can be sent. Flags 0 is a plain
             * write, unlike the return-value flag used on the serving side.
             */
            public boolean available(Session session, String user) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    boolean _status;
                    if (session != null) {
                        _data.writeInt(1);
                        session.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeString(user);
                    _status = this.mRemote.transact(10, _data, _reply, 0);
                    // This condition is the inverse of the other methods' fallback test: the reply
                    // is read when the call was handled or no default exists, and only otherwise
                    // is the default implementation used.
                    if (_status || ISessionManagerService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    _result = ISessionManagerService.Stub.getDefaultImpl().available(session, user);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Returns true only when the service replied with a non-zero int, or when the fallback
             * returns true.
             */
            public boolean isConnectSSE() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    boolean _status = this.mRemote.transact(11, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        _result = ISessionManagerService.Stub.getDefaultImpl().isConnectSSE();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Rebuilds each element through RoomDevice.CREATOR, so the element layout must match
             * RoomDevice.writeToParcel.
             */
            public List<RoomDevice> getRoomDevices() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List _result;
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    boolean _status = this.mRemote.transact(12, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        _result = ISessionManagerService.Stub.getDefaultImpl().getRoomDevices();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.createTypedArrayList(RoomDevice.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void addRoomDevicesOnUpdateListener(IOnRoomDevicesUpdateListener callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(13, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().addRoomDevicesOnUpdateListener(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void removeRoomDevicesOnUpdateListener(IOnRoomDevicesUpdateListener callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(14, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().removeRoomDevicesOnUpdateListener(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Sends only the token under code 15 and expects only an exception header back.
             */
            public void clearConnectedSessionByUser() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.session.ISessionManagerService");
                    boolean _status = this.mRemote.transact(15, _data, _reply, 0);
                    if (!_status && ISessionManagerService.Stub.getDefaultImpl() != null) {
                        ISessionManagerService.Stub.getDefaultImpl().clearConnectedSessionByUser();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Inert implementation: every method does nothing or returns false or null, and asBinder
     * returns null, so it suits a fallback for Proxy.sDefaultImpl.
     */
    class Default implements ISessionManagerService {
        public void addConnectedSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException {
        }

        public void addOnMySessionUpdateListener(IOnMySessionUpdateListener callback) throws android.os.RemoteException {
        }

        public void addRoomDevicesOnUpdateListener(IOnRoomDevicesUpdateListener callback) throws android.os.RemoteException {
        }

        public void addServerSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException {
        }

        /**
         * Null here means a Default instance cannot be passed across processes as a binder.
         */
        public android.os.IBinder asBinder() {
            return null;
        }

        public boolean available(Session session, String user) throws android.os.RemoteException {
            return false;
        }

        public void clearConnectedSessionByUser() throws android.os.RemoteException {
        }

        public ParcelableObject getConnectedSession() throws android.os.RemoteException {
            return null;
        }

        public ParcelableObject getMySession() throws android.os.RemoteException {
            return null;
        }

        /**
         * Returns null rather than an empty list, so callers of a Default-backed fallback must
         * handle null.
         */
        public List<RoomDevice> getRoomDevices() throws android.os.RemoteException {
            return null;
        }

        public List<Session> getServerSessions() throws android.os.RemoteException {
            return null;
        }

        public boolean isConnectSSE() throws android.os.RemoteException {
            return false;
        }

        public void removeConnectedSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException {
        }

        public void removeOnMySessionUpdateListener(IOnMySessionUpdateListener callback) throws android.os.RemoteException {
        }

        public void removeRoomDevicesOnUpdateListener(IOnRoomDevicesUpdateListener callback) throws android.os.RemoteException {
        }

        public void removeServerSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException {
        }
    }

    void addOnMySessionUpdateListener(IOnMySessionUpdateListener callback) throws android.os.RemoteException;

    void removeOnMySessionUpdateListener(IOnMySessionUpdateListener callback) throws android.os.RemoteException;

    /**
     * May return null; the null travels as a zero marker in the reply.
     */
    ParcelableObject getMySession() throws android.os.RemoteException;

    void addConnectedSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException;

    void removeConnectedSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException;

    ParcelableObject getConnectedSession() throws android.os.RemoteException;

    void addServerSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException;

    void removeServerSessionOnUpdateListener(IOnSessionUpdateListener callback) throws android.os.RemoteException;

    /**
     * May return null as well as an empty list; the two are kept apart on the wire.
     */
    List<Session> getServerSessions() throws android.os.RemoteException;

    /**
     * Either argument may be null; Session travels behind a presence flag and user as a nullable
     * string.
     */
    boolean available(Session session, String user) throws android.os.RemoteException;

    boolean isConnectSSE() throws android.os.RemoteException;

    List<RoomDevice> getRoomDevices() throws android.os.RemoteException;

    void addRoomDevicesOnUpdateListener(IOnRoomDevicesUpdateListener callback) throws android.os.RemoteException;

    void removeRoomDevicesOnUpdateListener(IOnRoomDevicesUpdateListener callback) throws android.os.RemoteException;

    void clearConnectedSessionByUser() throws RemoteException;

}
