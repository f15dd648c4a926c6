/*
 * Defines a Binder callback contract that carries upgrade events between processes: a new upgrade
 * offer, download start, progress, error and completion, install start and install failure, each
 * with an optional UpgradeInfo. A holder of an IBinder gets an implementation from
 * Stub.asInterface. A same-process object is used directly; otherwise a Proxy packs each call into
 * a Parcel as the interface token, any int argument, a presence flag and the UpgradeInfo, and
 * sends it under a fixed transaction code. On the receiving side Stub.onTransact reads the Parcel
 * in the same order and calls the matching method. When a remote transaction is not handled, the
 * Proxy passes the call to a process-wide default if one is set, and Default supplies no-op
 * versions.
 */
package com.selsarix.libs.upgrader.runtime.service.model.rouge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * @ClassName: IUSMRougeUpgraderModeListener
 * @Description: 升级状态变化回调
 */
public interface IUSMRougeUpgraderModeListener extends IInterface {
    /**
     * Base class for the receiving side: an implementation extends Stub, supplies the seven
     * callbacks and is handed out as an IBinder, and incoming transactions reach those callbacks
     * through onTransact.
     */
    abstract class Stub extends Binder implements IUSMRougeUpgraderModeListener
    {
        public Stub()
        {
            // Registering under the descriptor lets queryLocalInterface in asInterface return this
            // object directly when the binder lives in the same process, so no Parcel marshalling
            // happens.
            attachInterface(this, "com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
        }

        /**
         * Only reads Proxy.sDefaultImpl, which is public and static, so it is shared by every
         * Proxy in the process and stays null unless something assigns it.
         */
        public static IUSMRougeUpgraderModeListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder, the local object when the binder was created in this
         * process and implements this interface, and otherwise a new Proxy; a fresh Proxy is built
         * on each such call, not cached.
         */
        public static IUSMRougeUpgraderModeListener asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface iin = binder.queryLocalInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
            if ((iin != null) && ((iin instanceof IUSMRougeUpgraderModeListener)))
                return (IUSMRougeUpgraderModeListener)iin;
            return new Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // INTERFACE_TRANSACTION skips the switch and only answers with the descriptor string;
            // every other known code checks the token written by the Proxy before reading
            // arguments, and unknown codes go to Binder's own onTransact.
            if (code != IBinder.INTERFACE_TRANSACTION)
                switch (code)
                {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 7:
                    // Read order must mirror Proxy.onInstallFailed: error code first, then the
                    // presence flag, then the UpgradeInfo body only when the flag is nonzero; any
                    // other order would misread the Parcel.
                    data.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    onInstallFailed(data.readInt(), data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null);
                    // writeNoException marks a normal return, so readException on the Proxy side
                    // returns quietly instead of rethrowing.
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // A flag of 0 yields a null UpgradeInfo and nothing more is read; a flag of 1
                    // makes UpgradeInfo.CREATOR rebuild the object from the bytes that follow.
                    onInstallStart(data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    onDownloadComplete(data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // The first int is the error code, read before the presence flag, matching
                    // Proxy.onDownloadError.
                    onDownloadError(data.readInt(), data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // The first int is the value the sender passed as percent; this side does not
                    // check its range.
                    onDownloadProcess(data.readInt(), data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    onDownloadStart(data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 1:
                    data.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // onNewUpgrade is the only callback with a result, written after the
                    // no-exception marker as 1 for true or 0 for false, which Proxy.onNewUpgrade
                    // reads back in that order.
                    boolean _result = onNewUpgrade(data.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            // Replying with the descriptor lets a remote caller confirm which interface this
            // binder implements.
            reply.writeString("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
            return true;
        }

        /**
         * Stub is itself the Binder, so the local object is what gets passed to other processes.
         */
        public IBinder asBinder()
        {
            return this;
        }

        public static class Proxy
                implements IUSMRougeUpgraderModeListener
        {
            /**
             * Process-wide fallback consulted only when transact returns false; nothing in this
             * file assigns it.
             */
            public static IUSMRougeUpgraderModeListener sDefaultImpl;
            /**
             * Remote binder that receives every transaction; asBinder returns it rather than the
             * Proxy.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public void onDownloadComplete(UpgradeInfo upgradeInfo) throws RemoteException
            {
                // Both Parcels come from Android's pool and go back in the finally block, whether
                // the call returns normally, throws RemoteException or rethrows an exception read
                // from the reply.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // Presence flag: 1 followed by the UpgradeInfo fields, or 0 alone for null, so
                    // the Stub can hand its callback a null argument.
                    if (upgradeInfo != null)
                    {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // If transact returns true, the remote side handled code 5 and its reply is
                    // checked for an exception. With false and no default set, the reply is still
                    // checked. Only false with sDefaultImpl set sends the call to that default in
                    // this process.
                    if ((this.mRemote.transact(5, data, reply, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDownloadComplete(upgradeInfo);
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onDownloadError(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // errorCode goes before the presence flag, matching the read order in Stub
                    // case 4.
                    data.writeInt(errorCode);
                    if (upgradeInfo != null)
                    {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Same dispatch rule as onDownloadComplete, using transaction code 4.
                    if ((this.mRemote.transact(4, data, reply, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDownloadError(errorCode, upgradeInfo);
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onDownloadProcess(int percent, UpgradeInfo upgradeInfo) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // percent is written unchecked, so any int, including negatives or values
                    // above 100, reaches the receiver unchanged.
                    data.writeInt(percent);
                    if (upgradeInfo != null)
                    {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Same dispatch rule as onDownloadComplete, using transaction code 3.
                    if ((this.mRemote.transact(3, data, reply, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDownloadProcess(percent, upgradeInfo);
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onDownloadStart(UpgradeInfo upgradeInfo) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    if (upgradeInfo != null)
                    {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Same dispatch rule as onDownloadComplete, using transaction code 2.
                    if ((this.mRemote.transact(2, data, reply, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDownloadStart(upgradeInfo);
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onInstallFailed(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // errorCode goes before the presence flag, matching the read order in Stub
                    // case 7.
                    data.writeInt(errorCode);
                    if (upgradeInfo != null)
                    {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Same dispatch rule as onDownloadComplete, using transaction code 7.
                    if ((this.mRemote.transact(7, data, reply, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onInstallFailed(errorCode, upgradeInfo);
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onInstallStart(UpgradeInfo upgradeInfo) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    if (upgradeInfo != null)
                    {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Same dispatch rule as onDownloadComplete, using transaction code 6.
                    if ((this.mRemote.transact(6, data, reply, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onInstallStart(upgradeInfo);
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean onNewUpgrade(UpgradeInfo upgradeInfo) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    if (upgradeInfo != null)
                    {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Code 1 is the only transaction whose reply carries a value after the
                    // exception marker.
                    if ((this.mRemote.transact(1, data, reply, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        reply.readException();
                        boolean _result = true;
                        // Any nonzero int reads as true: a reply of 1 gives true and 0 gives
                        // false, matching what Stub case 1 writes.
                        int i = reply.readInt();
                        if (i == 0)
                            _result = false;
                        return _result;
                    }
                    // Reached only when transact returned false and a default is set; the
                    // default's answer is returned and the reply Parcel is never read.
                    boolean result = Stub.getDefaultImpl().onNewUpgrade(upgradeInfo);
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation suited to Proxy.sDefaultImpl: onNewUpgrade answers false and every
     * other callback does nothing; as a class nested in an interface it is implicitly static, so
     * no outer instance is needed to create it.
     */
    public class Default implements IUSMRougeUpgraderModeListener
    {
        public boolean onNewUpgrade(UpgradeInfo upgradeInfo) throws RemoteException

        {
            // Reports false for every UpgradeInfo, including null.
            return false;
        }

        public void onDownloadStart(UpgradeInfo upgradeInfo)
                throws RemoteException
        {
        }

        public void onDownloadProcess(int percent, UpgradeInfo upgradeInfo)
                throws RemoteException
        {
        }

        public void onDownloadError(int errorCode, UpgradeInfo upgradeInfo)
                throws RemoteException
        {
        }

        public void onDownloadComplete(UpgradeInfo upgradeInfo)
                throws RemoteException
        {
        }

        public void onInstallStart(UpgradeInfo upgradeInfo)
                throws RemoteException
        {
        }

        public void onInstallFailed(int errorCode, UpgradeInfo upgradeInfo)
                throws RemoteException
        {
        }

        /**
         * Returns null because this object is not backed by any Binder.
         */
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * The only callback that returns a value; the Proxy sends it as transaction code 1 and the
     * Stub answers with 1 or 0.
     */
    boolean onNewUpgrade(UpgradeInfo upgradeInfo)
            throws RemoteException;

    void onDownloadStart(UpgradeInfo upgradeInfo)
            throws RemoteException;

    /**
     * Sent as transaction code 3, with percent placed ahead of the UpgradeInfo in the Parcel.
     */
    void onDownloadProcess(int percent, UpgradeInfo upgradeInfo)
            throws RemoteException;

    /**
     * Sent as transaction code 4, with errorCode placed ahead of the UpgradeInfo in the Parcel.
     */
    void onDownloadError(int errorCode, UpgradeInfo upgradeInfo)
            throws RemoteException;

    void onDownloadComplete(UpgradeInfo upgradeInfo)
            throws RemoteException;

    void onInstallStart(UpgradeInfo upgradeInfo)
            throws RemoteException;

    /**
     * Sent as transaction code 7, the highest code the Stub handles, with errorCode ahead of the
     * UpgradeInfo.
     */
    void onInstallFailed(int errorCode, UpgradeInfo upgradeInfo)
            throws RemoteException;
}
