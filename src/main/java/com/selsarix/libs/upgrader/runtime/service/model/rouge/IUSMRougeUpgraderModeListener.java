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
     * Receiving side of the callback; subclasses implement the seven methods, and incoming
     * transactions are dispatched to them by code.
     */
    abstract class Stub extends Binder implements IUSMRougeUpgraderModeListener
    {
        public Stub()
        {
            // Registers this object under the descriptor so queryLocalInterface can find it in the
            // same process.
            attachInterface(this, "com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
        }

        public static IUSMRougeUpgraderModeListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * A null binder gives null. A binder from this process returns the object itself, so calls
         * skip marshaling; any other binder is wrapped in a Proxy.
         */
        public static IUSMRougeUpgraderModeListener asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localIInterface = binder.queryLocalInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
            if ((localIInterface != null) && ((localIInterface instanceof IUSMRougeUpgraderModeListener)))
                return (IUSMRougeUpgraderModeListener)localIInterface;
            return new Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException
        {
            if (paramInt1 != IBinder.INTERFACE_TRANSACTION)
                switch (paramInt1)
                {
                // Unknown codes go to Binder, which lets the caller see the call was not handled.
                default:
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // Each case reads its arguments in the same order the matching proxy method writes
                // them. A flag of 0 in place of UpgradeInfo means null.
                case 7:
                    // Rejects the call if the token the caller wrote does not name this interface.
                    paramParcel1.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    // Java evaluates arguments left to right, so the plain int is read before the
                    // presence flag. This matches the order onInstallFailed writes them in the
                    // proxy.
                    onInstallFailed(paramParcel1.readInt(), paramParcel1.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(paramParcel1) : null);
                    paramParcel2.writeNoException();
                    return true;
                case 6:
                    paramParcel1.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    onInstallStart(paramParcel1.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(paramParcel1) : null);
                    paramParcel2.writeNoException();
                    return true;
                case 5:
                    paramParcel1.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    onDownloadComplete(paramParcel1.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(paramParcel1) : null);
                    paramParcel2.writeNoException();
                    return true;
                case 4:
                    paramParcel1.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    onDownloadError(paramParcel1.readInt(), paramParcel1.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(paramParcel1) : null);
                    paramParcel2.writeNoException();
                    return true;
                case 3:
                    paramParcel1.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    onDownloadProcess(paramParcel1.readInt(), paramParcel1.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(paramParcel1) : null);
                    paramParcel2.writeNoException();
                    return true;
                case 2:
                    paramParcel1.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    onDownloadStart(paramParcel1.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(paramParcel1) : null);
                    paramParcel2.writeNoException();
                    return true;
                case 1:
                    paramParcel1.enforceInterface("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    boolean bool = onNewUpgrade(paramParcel1.readInt() != 0 ? UpgradeInfo.CREATOR.createFromParcel(paramParcel1) : null);
                    paramParcel2.writeNoException();
                    // The result goes after writeNoException, because the proxy calls
                    // readException before readInt.
                    paramParcel2.writeInt(bool ? 1 : 0);
                    return true;
                }
            // Reached only for the descriptor query: it replies with the interface name and
            // reports the call as handled.
            paramParcel2.writeString("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
            return true;
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Sending side. Each method writes the token, then any int argument, then a 1/0 presence
         * flag followed by the UpgradeInfo when it is not null.
         */
        public static class Proxy
                implements IUSMRougeUpgraderModeListener
        {
            /**
             * One fallback shared by every proxy of this interface, used only when the remote side
             * does not handle a call.
             */
            public static IUSMRougeUpgraderModeListener sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder paramIBinder)
            {
                this.mRemote = paramIBinder;
            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public void onDownloadComplete(UpgradeInfo paramUpgradeInfo) throws RemoteException
            {
                // Both parcels are taken from the pool and returned in finally, on both the normal
                // and the exception path.
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    if (paramUpgradeInfo != null)
                    {
                        localParcel1.writeInt(1);
                        paramUpgradeInfo.writeToParcel(localParcel1, 0);
                    }
                    else
                    {
                        localParcel1.writeInt(0);
                    }
                    // transact returns false when the receiving side did not handle this code;
                    // only then, and only if a default implementation is set, the call goes to
                    // that local fallback instead. Otherwise the reply is read, even if the call
                    // was not handled.
                    if ((this.mRemote.transact(5, localParcel1, localParcel2, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        // Rethrows here any exception the remote side sent back in the reply, so
                        // remote failures surface to the caller.
                        localParcel2.readException();
                        return;
                    }
                    // Only reached when the remote side did not handle the call and a fallback is
                    // set.
                    Stub.getDefaultImpl().onDownloadComplete(paramUpgradeInfo);
                    return;
                }
                finally
                {
                    // Recycled whether transact succeeds or throws; a parcel must not be used
                    // after this.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void onDownloadError(int paramInt, UpgradeInfo paramUpgradeInfo) throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    localParcel1.writeInt(paramInt);
                    if (paramUpgradeInfo != null)
                    {
                        localParcel1.writeInt(1);
                        paramUpgradeInfo.writeToParcel(localParcel1, 0);
                    }
                    else
                    {
                        localParcel1.writeInt(0);
                    }
                    if ((this.mRemote.transact(4, localParcel1, localParcel2, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        localParcel2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDownloadError(paramInt, paramUpgradeInfo);
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void onDownloadProcess(int paramInt, UpgradeInfo paramUpgradeInfo) throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    localParcel1.writeInt(paramInt);
                    if (paramUpgradeInfo != null)
                    {
                        localParcel1.writeInt(1);
                        paramUpgradeInfo.writeToParcel(localParcel1, 0);
                    }
                    else
                    {
                        localParcel1.writeInt(0);
                    }
                    if ((this.mRemote.transact(3, localParcel1, localParcel2, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        localParcel2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDownloadProcess(paramInt, paramUpgradeInfo);
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void onDownloadStart(UpgradeInfo paramUpgradeInfo) throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    if (paramUpgradeInfo != null)
                    {
                        localParcel1.writeInt(1);
                        paramUpgradeInfo.writeToParcel(localParcel1, 0);
                    }
                    else
                    {
                        localParcel1.writeInt(0);
                    }
                    if ((this.mRemote.transact(2, localParcel1, localParcel2, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        localParcel2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDownloadStart(paramUpgradeInfo);
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void onInstallFailed(int paramInt, UpgradeInfo paramUpgradeInfo) throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    localParcel1.writeInt(paramInt);
                    if (paramUpgradeInfo != null)
                    {
                        localParcel1.writeInt(1);
                        paramUpgradeInfo.writeToParcel(localParcel1, 0);
                    }
                    else
                    {
                        localParcel1.writeInt(0);
                    }
                    if ((this.mRemote.transact(7, localParcel1, localParcel2, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        localParcel2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onInstallFailed(paramInt, paramUpgradeInfo);
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void onInstallStart(UpgradeInfo paramUpgradeInfo) throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    if (paramUpgradeInfo != null)
                    {
                        localParcel1.writeInt(1);
                        paramUpgradeInfo.writeToParcel(localParcel1, 0);
                    }
                    else
                    {
                        localParcel1.writeInt(0);
                    }
                    if ((this.mRemote.transact(6, localParcel1, localParcel2, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        localParcel2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onInstallStart(paramUpgradeInfo);
                    return;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Flag 0 makes this a two-way call: the caller blocks until the reply arrives, which
             * carries the result.
             */
            public boolean onNewUpgrade(UpgradeInfo paramUpgradeInfo) throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener");
                    if (paramUpgradeInfo != null)
                    {
                        localParcel1.writeInt(1);
                        paramUpgradeInfo.writeToParcel(localParcel1, 0);
                    }
                    else
                    {
                        localParcel1.writeInt(0);
                    }
                    // Code 1 must stay in step with case 1 in onTransact; each method's code is
                    // fixed on both sides, 1 to 7.
                    if ((this.mRemote.transact(1, localParcel1, localParcel2, 0)) || (Stub.getDefaultImpl() == null))
                    {
                        localParcel2.readException();
                        boolean bool = true;
                        // The reply carries the boolean as an int after the exception header; any
                        // non-zero value counts as true.
                        int i = localParcel2.readInt();
                        if (i == 0)
                            bool = false;
                        return bool;
                    }
                    boolean result = Stub.getDefaultImpl().onNewUpgrade(paramUpgradeInfo);
                    return result;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }

    /**
     * Implementation that does nothing, usable as the proxy fallback. It has no binder of its own.
     */
    public class Default implements IUSMRougeUpgraderModeListener
    {
        public boolean onNewUpgrade(UpgradeInfo paramUpgradeInfo) throws RemoteException

        {
            // With this implementation every new upgrade is answered false.
            return false;
        }

        public void onDownloadStart(UpgradeInfo paramUpgradeInfo)
                throws RemoteException
        {
        }

        public void onDownloadProcess(int paramInt, UpgradeInfo paramUpgradeInfo)
                throws RemoteException
        {
        }

        public void onDownloadError(int paramInt, UpgradeInfo paramUpgradeInfo)
                throws RemoteException
        {
        }

        public void onDownloadComplete(UpgradeInfo paramUpgradeInfo)
                throws RemoteException
        {
        }

        public void onInstallStart(UpgradeInfo paramUpgradeInfo)
                throws RemoteException
        {
        }

        public void onInstallFailed(int paramInt, UpgradeInfo paramUpgradeInfo)
                throws RemoteException
        {
        }

        /**
         * Null, as this implementation is not tied to any binder.
         */
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Code 1; the only method that returns a value to the caller. The UpgradeInfo may be null.
     */
    boolean onNewUpgrade(UpgradeInfo paramUpgradeInfo)
            throws RemoteException;

    void onDownloadStart(UpgradeInfo paramUpgradeInfo)
            throws RemoteException;

    /**
     * Code 3; the int is sent as is, before the UpgradeInfo.
     */
    void onDownloadProcess(int paramInt, UpgradeInfo paramUpgradeInfo)
            throws RemoteException;

    /**
     * Code 4; the int is sent before the UpgradeInfo.
     */
    void onDownloadError(int paramInt, UpgradeInfo paramUpgradeInfo)
            throws RemoteException;

    void onDownloadComplete(UpgradeInfo paramUpgradeInfo)
            throws RemoteException;

    void onInstallStart(UpgradeInfo paramUpgradeInfo)
            throws RemoteException;

    /**
     * Code 7; the int is sent before the UpgradeInfo.
     */
    void onInstallFailed(int paramInt, UpgradeInfo paramUpgradeInfo)
            throws RemoteException;
}
