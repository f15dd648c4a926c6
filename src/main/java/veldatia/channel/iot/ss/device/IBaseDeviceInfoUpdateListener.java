/*
 * Binder IPC contract through which one process tells another about device list updates, a login
 * success event, and a login state with an id. Stub is subclassed on the receiving side. Its
 * onTransact checks the interface token, reads the arguments in the order the proxy wrote them,
 * and calls the matching abstract method. ListenerProxy wraps a remote IBinder on the calling side
 * and marshals each call into a Parcel tagged with a transaction code that must match the Stub
 * constants. asInterface chooses between the local object and a proxy, and Default supplies no-op
 * methods.
 */
package veldatia.channel.iot.ss.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IBaseDeviceInfoUpdateListener extends IInterface {

    public static abstract class Stub extends Binder implements IBaseDeviceInfoUpdateListener {
        /**
         * The proxy sends these codes and onTransact switches on them, so renumbering one needs
         * both ends changed together.
         */
        static final int TRANSACTION_loginState = 3;
        static final int TRANSACTION_onDeviceInfoUpdate = 1;
        static final int TRANSACTION_sseLoginSuccess = 2;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface return this
            // object directly within the same process.
            this.attachInterface(this, "veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
        }

        public static IBaseDeviceInfoUpdateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // A same-process caller gets the Stub itself with no marshalling; a null result or
                // foreign type means the binder is wrapped in a ListenerProxy.
                IInterface iInterface = binder.queryLocalInterface("veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
                return (iInterface == null || !(iInterface instanceof IBaseDeviceInfoUpdateListener)) ? new ListenerProxy(binder) : (IBaseDeviceInfoUpdateListener) iInterface;
            }
        }

        /**
         * Stays null unless something assigns ListenerProxy.sDefaultImpl.
         */
        public static IBaseDeviceInfoUpdateListener getDefaultImpl() {
            return ListenerProxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onDeviceInfoUpdate:
                    // A parcel whose token differs from the descriptor is rejected before any
                    // argument is read.
                    data.enforceInterface("veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
                    // Must read what writeTypedList in the proxy wrote, using the Device creator.
                    this.onDeviceInfoUpdate(data.createTypedArrayList(Device.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sseLoginSuccess:
                    data.enforceInterface("veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
                    this.sseLoginSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_loginState:
                    data.enforceInterface("veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
                    // Reads int then string, the same order the proxy's loginState writes them.
                    this.loginState(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // interface descriptor query
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
                    return true;
                default:
                    // Unrecognised codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class ListenerProxy implements IBaseDeviceInfoUpdateListener {
            /**
             * Static, so one fallback is shared by every proxy; it is used only when transact
             * returns false.
             */
            public static IBaseDeviceInfoUpdateListener sDefaultImpl;
            public IBinder mRemote;

            public ListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onDeviceInfoUpdate(List<Device> infos) throws RemoteException {
                // Both parcels come from a pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
                    _data.writeTypedList(infos);
                    // With flags 0 the call blocks until the stub replies; false means the code
                    // went unhandled, and if a default is set the call runs there without reading
                    // the reply.
                    if (!mRemote.transact(Stub.TRANSACTION_onDeviceInfoUpdate, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDeviceInfoUpdate(infos);
                        return;
                    }
                    // Rethrows an exception the stub wrote into the reply; after writeNoException
                    // it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sseLoginSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
                    if (!mRemote.transact(Stub.TRANSACTION_sseLoginSuccess, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sseLoginSuccess();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loginState(int state, String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("veldatia.channel.iot.ss.device.IBaseDeviceInfoUpdateListener");
                    // Written as int then string to match the Stub's reads.
                    _data.writeInt(state);
                    _data.writeString(id);
                    if (!mRemote.transact(Stub.TRANSACTION_loginState, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().loginState(state, id);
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
     * Fallback whose asBinder returns null and whose callbacks do nothing.
     */
    public static class Default implements IBaseDeviceInfoUpdateListener {
        @Override
        public IBinder asBinder() {
            return null;
        }


        @Override
        public void onDeviceInfoUpdate(List<Device> infos) throws RemoteException {

        }

        @Override
        public void sseLoginSuccess() throws RemoteException {
        }

        @Override
        public void loginState(int state, String id) throws RemoteException {

        }
    }

    void onDeviceInfoUpdate(List<Device> infos) throws RemoteException;

    void sseLoginSuccess() throws RemoteException;

    void loginState(int state, String id) throws RemoteException;
}
